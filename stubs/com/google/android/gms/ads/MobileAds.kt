// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// SDK start-up, answered on the main looper with no mediation adapters.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {

    /** Reports the start-up complete to [listener] on the main looper. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        FullScreenPresenter.mainHandler.post {
            listener.onInitializationComplete(object : InitializationStatus {})
        }
    }
}
