// Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store
// service and is not in the build: the catalogue of products the stand-in store sells, as the
// JSON the store describes products with, in product-id order.
package com.android.billingclient.api

internal object Catalogue {

    const val JSON = """
[
  {
    "productId": "aiface_1",
    "type": "inapp",
    "name": "Lifetime",
    "title": "Lifetime",
    "oneTimePurchaseOfferDetails": {
      "formattedPrice": "$19.99", "priceAmountMicros": 19990000, "priceCurrencyCode": "USD"
    }
  },
  {
    "productId": "galberio_monthly_plan",
    "type": "subs",
    "name": "Monthly",
    "title": "Monthly",
    "subscriptionOfferDetails": [
      {
        "basePlanId": "monthly",
        "pricingPhases": [
          { "formattedPrice": "$9.99", "priceAmountMicros": 9990000, "priceCurrencyCode": "USD", "billingPeriod": "P1M" }
        ]
      }
    ]
  },
  {
    "productId": "galberio_weekly_plan",
    "type": "subs",
    "name": "Weekly",
    "title": "Weekly",
    "subscriptionOfferDetails": [
      {
        "basePlanId": "weekly",
        "pricingPhases": [
          { "formattedPrice": "$4.99", "priceAmountMicros": 4990000, "priceCurrencyCode": "USD", "billingPeriod": "P1W" }
        ]
      }
    ]
  },
  {
    "productId": "galberio_yearly_plan",
    "type": "subs",
    "name": "Yearly",
    "title": "Yearly",
    "subscriptionOfferDetails": [
      {
        "basePlanId": "yearly",
        "pricingPhases": [
          { "formattedPrice": "$29.99", "priceAmountMicros": 29990000, "priceCurrencyCode": "USD", "billingPeriod": "P1Y" }
        ]
      }
    ]
  }
]
"""
}
