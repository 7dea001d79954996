package intro

/** The kind of an intro page; [value] is the adapter's view type (1 a page, 2 the ad page). */
enum class IntroViewType(val value: Int) {
    NORMAL_VIEW(1),
    AD_VIEW(2)
}
