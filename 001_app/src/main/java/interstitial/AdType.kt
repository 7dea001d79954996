package interstitial

/** Which of the three held interstitials a request uses. */
enum class AdType { DEFAULT_AD, NEW_INSTANCE_AD, EXIT_AD }
