// Stand-in for Vungle SDK internals (com.vungle.ads.internal.util, not served here); called members
// only: posted deliveries of a string value to a callback, one taking the value alone [a] and one
// taking it with a second, absent value [b].
package com.vungle.ads.internal.util

object h {
    @JvmStatic
    fun a(value: String?, callback: ((Any?) -> Any?)?) {
        callback?.invoke(value)
    }

    @JvmStatic
    fun b(value: String?, callback: ((Any?, Any?) -> Any?)?) {
        callback?.invoke(value, null)
    }
}
