// Stand-in for Vungle SDK internals (com.vungle.ads.internal, not served here); called members only:
// a task the SDK posts, [b] runs it.
package com.vungle.ads.internal

interface o_2 : Runnable {
    companion object {
        @JvmStatic
        fun b(task: o_2) = task.run()
    }
}
