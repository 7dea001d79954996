// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// hears the end of the SDK start-up.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
