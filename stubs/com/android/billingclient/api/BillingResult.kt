// Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store
// service and is not in the build: the answer code of a billing call.
package com.android.billingclient.api

/** A response code (BillingClient.BillingResponseCode) and its message. */
class BillingResult private constructor(val responseCode: Int, val debugMessage: String) {

    override fun toString(): String = "Response Code: $responseCode, Debug Message: $debugMessage"

    class Builder internal constructor() {
        private var responseCode = BillingClient.BillingResponseCode.OK
        private var debugMessage = ""

        fun setResponseCode(responseCode: Int): Builder {
            this.responseCode = responseCode
            return this
        }

        fun setDebugMessage(debugMessage: String): Builder {
            this.debugMessage = debugMessage
            return this
        }

        fun build(): BillingResult = BillingResult(responseCode, debugMessage)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
