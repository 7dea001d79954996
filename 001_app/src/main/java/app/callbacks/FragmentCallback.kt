package app.callbacks

import app.subtemplate.SubTemplateAction
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment

/** The photo sheet's swap request for the sub-template screen: o is true for the rewarded-ad button. */
class FragmentCallback(private val fragment: SubTemplateFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        if (o == true) fragment.rewardedAdManager?.showAd() else SubTemplateAction(fragment, 2)()
    }
}
