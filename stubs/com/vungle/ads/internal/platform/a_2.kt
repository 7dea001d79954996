// Stand-in for Vungle SDK internals (com.vungle.ads.internal.platform, not served here); called
// members only: a platform query whose result is posted back; [a] hands the result to it.
package com.vungle.ads.internal.platform

interface a_2 {
    fun onResult(result: Any?)

    companion object {
        @JvmStatic
        fun a(query: a_2, result: Any?) = query.onResult(result)
    }
}
