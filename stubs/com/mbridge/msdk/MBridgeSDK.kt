// Stand-in for the Mintegral (MBridge) ad SDK, which is not served here: the SDK object that takes
// the user's consent.
package com.mbridge.msdk

import android.content.Context

class MBridgeSDK {

    /** The last consent given (1 for consent, 0 for none); kept for the ads the SDK would load. */
    private var consentStatus: Int? = null

    fun setConsentStatus(context: Context, status: Int) {
        consentStatus = status
    }
}
