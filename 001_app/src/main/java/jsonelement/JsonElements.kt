@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package jsonelement

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** kotlinx-serialization's JSON element factories. */
object JsonElements {
    /** A JSON string, or JSON null for null. */
    @JvmStatic
    fun primitiveOf(value: String?): JsonPrimitive = JsonPrimitive(value)
}

/** kotlinx-serialization's JSON null, as the Java-style singleton its callers name. */
object NullElement {
    @JvmField
    val INSTANCE: JsonNull = JsonNull
}

/**
 * A JSON literal (kotlinx-serialization's JsonLiteral, internal to the library): [body] as text,
 * quoted when [isString].
 */
fun LiteralElement(body: Any, isString: Boolean, coerceToInlineType: SerialDescriptor?): JsonPrimitive =
    JsonLiteral(body, isString, coerceToInlineType)
