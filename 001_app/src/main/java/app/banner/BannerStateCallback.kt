package app.banner

import android.view.View

/** Home's banner load has started (kind 8): the banner frame and its placeholder show. */
class BannerStateCallback(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val bannerFrame: View,
    private val placeholder: View
) : () -> Unit {
    override fun invoke() {
        bannerFrame.visibility = View.VISIBLE
        placeholder.visibility = View.VISIBLE
    }
}
