@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.inline

import kotlinx.serialization.descriptors.SerialDescriptor as g_2
import kotlinx.serialization.internal.UByteSerializer as A0_2
import kotlinx.serialization.internal.UIntSerializer as D0_2
import kotlinx.serialization.internal.ULongSerializer as G0_2
import kotlinx.serialization.internal.UShortSerializer as J0_2

object InlineUtils {

    // Descriptors accepted by isInlineType
    @JvmField
    val inlineTypes: Set<g_2> = setOf(
        D0_2.descriptor,
        G0_2.descriptor,
        A0_2.descriptor,
        J0_2.descriptor
    )

    // Whether the descriptor is inline and one of inlineTypes
    @JvmStatic
    fun isInlineType(descriptor: g_2): Boolean {
        // Both checks must pass; an inline descriptor outside inlineTypes still yields false.
        return descriptor.isInline && descriptor in inlineTypes
    }
}
