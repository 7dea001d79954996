// Stand-in for Vungle SDK internals (com.vungle.ads.internal.load, not served here); called members
// only: an ad loader told of a failure; [a.a] reports the error to it.
package com.vungle.ads.internal.load

interface d_2 {
    fun onError(error: Throwable?)

    object a {
        @JvmStatic
        fun a(loader: d_2, error: Throwable?) = loader.onError(error)
    }
}
