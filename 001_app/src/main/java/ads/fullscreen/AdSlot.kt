package ads.fullscreen

/** Which of the three held interstitials a full-screen load fills. */
enum class AdSlot { DEFAULT, NEW_INSTANCE, EXIT }
