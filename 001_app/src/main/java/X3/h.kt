package X3

import android.util.Log
import com.google.firebase.crashlytics.internal.metadata.RolloutAssignment
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Crashlytics' metadata store (MetaDataStore, package-private in the library) with the member its
 * callers use: [i] keeps a session's rollout assignments in the file "rollouts-state" of that
 * session's folder under [sessionsDirectory].
 */
class h(private val sessionsDirectory: File) {
    fun i(sessionId: String?, rollouts: List<*>?) {
        val file = File(File(sessionsDirectory, sessionId!!), "rollouts-state")
        if (rollouts!!.isEmpty()) {
            // An empty state is kept as no file.
            file.delete()
            return
        }
        val state = JSONArray()
        for (rollout in rollouts) {
            val assignment = rollout as RolloutAssignment
            state.put(
                JSONObject()
                    .put("rolloutId", assignment.rolloutId)
                    .put("parameterKey", assignment.parameterKey)
                    .put("parameterValue", assignment.parameterValue)
                    .put("variantId", assignment.variantId)
                    .put("templateVersion", assignment.templateVersion)
            )
        }
        try {
            file.parentFile?.mkdirs()
            file.writeText(JSONObject().put("rolloutsState", state).toString())
        } catch (e: IOException) {
            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e)
            file.delete()
        }
    }
}
