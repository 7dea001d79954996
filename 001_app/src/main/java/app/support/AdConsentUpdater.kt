/*
 * Sends one consent flag to the Vungle and MBridge ad SDKs, mapping true to status 1 and false to
 * 0. Any exception from either SDK is swallowed, so update never throws.
 */
package app.support

import android.content.Context
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.vungle.ads.VunglePrivacySettings

class AdConsentUpdater(
    private val consent: Boolean, private val context: Context
) {
    fun update() {
        try {
            VunglePrivacySettings.setGDPRStatus(consent, null)
            val sdk = MBridgeSDKFactory.getMBridgeSDK()
            if (consent) {
                sdk.setConsentStatus(context, 1)
            } else {
                sdk.setConsentStatus(context, 0)
            }
        } catch (_: Exception) {

        }
    }
}
