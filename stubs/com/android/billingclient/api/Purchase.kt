// Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store
// service and is not in the build: a purchase, read from the JSON the store gives for it.
package com.android.billingclient.api

import org.json.JSONObject

/** A purchase as the store describes it in [originalJson], with its [signature]. */
class Purchase(val originalJson: String, val signature: String) {

    private val json = JSONObject(originalJson)

    val purchaseToken: String
        get() = json.optString("token", json.optString("purchaseToken"))

    /** The ids of the products bought. */
    val products: List<String>
        get() {
            val ids = ArrayList<String>()
            val array = json.optJSONArray("productIds")
            if (array != null) {
                for (i in 0 until array.length()) ids.add(array.optString(i))
            } else if (json.has("productId")) {
                ids.add(json.optString("productId"))
            }
            return ids
        }

    override fun toString(): String = "Purchase. Json: $originalJson"
}
