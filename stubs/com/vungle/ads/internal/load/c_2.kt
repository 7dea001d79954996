// Stand-in for Vungle SDK internals (com.vungle.ads.internal.load, not served here); called members
// only: a load step the SDK posts, [a] runs it.
package com.vungle.ads.internal.load

interface c_2 : Runnable {
    companion object {
        @JvmStatic
        fun a(step: c_2) = step.run()
    }
}
