/*
 * Implements the Google Mobile Ads initialization-complete callback; the index given at
 * construction chooses which branch of the when handles the reported status.
 */
package app.home.actions

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal class AdInitListener(private val index: Int) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        when (index) {
            0 -> {}
            else -> {}
        }
    }

    private fun logStatus(status: InitializationStatus) {
    }
}
