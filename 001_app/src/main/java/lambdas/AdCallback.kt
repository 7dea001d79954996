package lambdas

import ads.util.AdUtils

/** The ad helper's small actions by kind: 8 marks the interstitial gone, 9 does nothing. */
class AdCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 8) AdUtils.isShowingInterAd = false
    }
}
