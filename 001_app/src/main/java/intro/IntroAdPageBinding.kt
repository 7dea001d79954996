package intro

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of item_intro_ad_layout, the intro's native ad page, its fields named after the ids
 * they bind: [adsSpace] the placeholder text, [crossImg] the close view, [frameLayout] the ad frame.
 * The last argument is unused.
 */
class IntroAdPageBinding(
    private val rootView: ConstraintLayout,
    val adsSpace: Any,
    val crossImg: Any,
    val frameLayout: Any,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
