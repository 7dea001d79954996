@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package jsonelement

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonPrimitive

/**
 * A JSON literal (kotlinx-serialization's JsonLiteral, internal to the library): [body] as text,
 * quoted when [isString].
 */
fun LiteralElement(body: Any, isString: Boolean, coerceToInlineType: SerialDescriptor?): JsonPrimitive =
    JsonLiteral(body, isString, coerceToInlineType)
