package callbacks

/** Hears how a rewarded ad ended: (loaded, failed). */
typealias RewardResultCallback = (Boolean, Boolean) -> Unit
