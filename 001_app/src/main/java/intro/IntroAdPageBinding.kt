package intro

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of item_intro_ad_layout, the intro's native ad page, under the short field names its
 * users read: [c] the placeholder text (adsSpace), [d] the close view (crossImg), [e] the ad frame
 * (frameLayout). The last argument is unused.
 */
class IntroAdPageBinding(
    private val rootView: ConstraintLayout,
    val c: Any,
    val d: Any,
    val e: Any,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
