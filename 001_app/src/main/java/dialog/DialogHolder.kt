package dialog

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity

/** The activity and the ad SDK preferences a consent answer is recorded in. */
class DialogHolder(val activity: FragmentActivity?, sharedPreferences: SharedPreferences?) {
    val preferences: Editor? = sharedPreferences?.let(::Editor)

    /** Writes each value at once. */
    class Editor(private val sharedPreferences: SharedPreferences) {
        fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
