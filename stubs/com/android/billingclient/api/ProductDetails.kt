// Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store
// service and is not in the build: a product and its offers, read from a JSON entry of the
// stand-in's catalogue (Catalogue.kt).
package com.android.billingclient.api

import org.json.JSONObject

/**
 * A product for sale. A one-time product (type "inapp") has one price; a subscription (type
 * "subs") has one offer per base plan, each with its pricing phases.
 */
class ProductDetails internal constructor(json: JSONObject) {

    val productId: String = json.getString("productId")
    val productType: String = json.getString("type")
    val name: String = json.optString("name")
    val title: String = json.optString("title")

    /** The price of a one-time product; null for a subscription. */
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? =
        json.optJSONObject("oneTimePurchaseOfferDetails")?.let { OneTimePurchaseOfferDetails(it) }

    /** The offers of a subscription; null for a one-time product. */
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? =
        json.optJSONArray("subscriptionOfferDetails")?.let { offers ->
            List(offers.length()) { SubscriptionOfferDetails(productId, offers.getJSONObject(it)) }
        }

    override fun toString(): String = "ProductDetails{productId='$productId', productType='$productType', name='$name'}"

    class OneTimePurchaseOfferDetails internal constructor(json: JSONObject) {
        val formattedPrice: String = json.getString("formattedPrice")
        val priceAmountMicros: Long = json.getLong("priceAmountMicros")
        val priceCurrencyCode: String = json.getString("priceCurrencyCode")
    }

    /** One offer of a subscription; its token names the product and base plan. */
    class SubscriptionOfferDetails internal constructor(productId: String, json: JSONObject) {
        val basePlanId: String = json.getString("basePlanId")
        val offerToken: String = "$productId:$basePlanId"
        val pricingPhases: PricingPhases = PricingPhases(json.getJSONArray("pricingPhases").let { phases ->
            List(phases.length()) { PricingPhase(phases.getJSONObject(it)) }
        })
    }

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    /** One phase of an offer: a price for each billing period (ISO 8601, e.g. P1W). */
    class PricingPhase internal constructor(json: JSONObject) {
        val formattedPrice: String = json.getString("formattedPrice")
        val priceAmountMicros: Long = json.getLong("priceAmountMicros")
        val priceCurrencyCode: String = json.getString("priceCurrencyCode")
        val billingPeriod: String = json.getString("billingPeriod")
    }
}
