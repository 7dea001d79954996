// Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store
// service and is not in the build: which purchases a purchases query asks for.
package com.android.billingclient.api

class QueryPurchasesParams private constructor(internal val productType: String) {

    class Builder internal constructor() {
        private var productType: String? = null

        fun setProductType(productType: String): Builder {
            this.productType = productType
            return this
        }

        fun build(): QueryPurchasesParams =
            QueryPurchasesParams(requireNotNull(productType) { "Product type must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
