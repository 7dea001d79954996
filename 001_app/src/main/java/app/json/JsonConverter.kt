package app.json

import com.google.gson.Gson

/** JSON to objects (Gson); null when the text is not valid JSON for the class. */
class JsonConverter {
    fun <T> fromJson(type: Class<T>, json: String): T? =
        try {
            Gson().fromJson(json, type)
        } catch (e: Exception) {
            null
        }
}
