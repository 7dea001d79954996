package ads.format

/** The kinds of ad whose unit ids the ads module checks. */
enum class AdFormat { INTERSTITIAL_AD, REWARD_AD, BANNER_AD, APP_OPEN_AD_DEFAULT, APP_OPEN_AD_SPLASH }
