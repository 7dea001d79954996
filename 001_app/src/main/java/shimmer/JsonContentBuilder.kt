package shimmer

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * kotlinx-serialization's JSON object builder as AdHelper's storeNullable* functions call it:
 * [put] takes the element first, then its key.
 */
class JsonContentBuilder {
    private val content = LinkedHashMap<String, JsonElement>()

    /** Sets [key] to [element] and returns the element it replaced, if any. */
    fun put(element: JsonElement, key: String): JsonElement? = content.put(key, element)

    fun build(): JsonObject = JsonObject(content)
}
