/*
 * Recognises serial descriptors of the unsigned integer types by requiring a descriptor to be
 * inline and equal to one held in a fixed set of four. The file-level Suppress lets this code
 * reach kotlinx.serialization's internal unsigned serializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.inline

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.UByteSerializer
import kotlinx.serialization.internal.UIntSerializer
import kotlinx.serialization.internal.ULongSerializer
import kotlinx.serialization.internal.UShortSerializer

object InlineUtils {

    // Descriptors accepted by isInlineType
    @JvmField
    val inlineTypes: Set<SerialDescriptor> = setOf(
        UIntSerializer.descriptor,
        ULongSerializer.descriptor,
        UByteSerializer.descriptor,
        UShortSerializer.descriptor
    )

    // Whether the descriptor is inline and one of inlineTypes
    @JvmStatic
    fun isInlineType(descriptor: SerialDescriptor): Boolean {
        return descriptor.isInline && descriptor in inlineTypes
    }
}
