// Stand-in for the Mintegral (MBridge) ad SDK, which is not served here: the SDK entry the app
// reaches to pass the user's consent.
package com.mbridge.msdk.out

import com.mbridge.msdk.MBridgeSDK

object MBridgeSDKFactory {

    private val sdk = MBridgeSDK()

    @JvmStatic
    fun getMBridgeSDK(): MBridgeSDK = sdk
}
