// Stand-in for Vungle SDK internals (com.vungle.ads.internal.ui, not served here); called members
// only: the window-insets handler of the ad's view. The stand-in consumes nothing: the insets are
// passed on as they came.
package com.vungle.ads.internal.ui

import android.view.View
import androidx.core.view.WindowInsetsCompat

object a_2 {
    @JvmStatic
    fun a(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets
}
