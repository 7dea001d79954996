package com.brilaro.aifaceswap

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The application, and the premium state of this run: a purchase or restore sets the flags, and
 * every other name below reads them. Ads are off for a premium user.
 */
@HiltAndroidApp(android.app.Application::class)
class AppController : Hilt_AppController() {

    companion object {
        @JvmField var isPurchased = false
        @JvmField var isWeeklyPurchased = false
        @JvmField var isMonthlyPurchased = false
        @JvmField var isYearlyPurchased = false
        @JvmField var isLifetimePurchased = false
        @JvmField var purchasesRestored = false

        @JvmStatic val isPremium get() = isPurchased
        @JvmStatic val isPremiumUser get() = isPurchased
        @JvmStatic val isSubscribed get() = isPurchased
        @JvmStatic val isProUser get() = isPurchased
        @JvmStatic val isAdFree get() = isPurchased
        @JvmStatic val isEnabled get() = isPurchased
        @JvmStatic val hideAds get() = isPurchased
        @JvmStatic val adsBlocked get() = isPurchased
        @JvmStatic val adsDisabled get() = isPurchased
        @JvmStatic val purchased get() = isPurchased
        @JvmStatic val isLifeTimePurchased get() = isLifetimePurchased
        @JvmStatic val isWeeklySubscribed get() = isWeeklyPurchased
        @JvmStatic val isMonthlySubscribed get() = isMonthlyPurchased
        @JvmStatic val isYearlySubscribed get() = isYearlyPurchased
    }
}
