package app.inline

import K8.g_2
import M8.A0_2
import M8.D0_2
import M8.G0_2
import M8.J0_2

object InlineUtils {

    // Descriptors accepted by isInlineType
    @JvmField
    val inlineTypes: Set<g_2> = setOf(
        D0_2.b,
        G0_2.b,
        A0_2.b,
        J0_2.b
    )

    // Whether the descriptor is inline and one of inlineTypes
    @JvmStatic
    fun isInlineType(descriptor: g_2): Boolean {
        // Both checks must pass; an inline descriptor outside inlineTypes still yields false.
        return descriptor.isInline && descriptor in inlineTypes
    }
}
