// Stand-in for Vungle SDK internals (com.vungle.ads.internal, not served here); called members only:
// [a] delivers a posted callback to its target.
package com.vungle.ads.internal

import adcallbacks.VungleCallbackTarget

object p_2 {
    @JvmStatic
    fun a(target: VungleCallbackTarget) = target.onCallback()
}
