package com.brilaro.aifaceswap.ui.lifetime_subscription

import android.view.ViewGroup
import app.billing2.BillingManager

/**
 * The root of R.layout.fragment_lifetime_premium under the slot name LifetimePremiumFragment reads
 * (activity); in the billing role the same slot holds the activity.
 */
internal val BillingManager.activity: ViewGroup
    get() = rootOrScriptOrActivity as ViewGroup
