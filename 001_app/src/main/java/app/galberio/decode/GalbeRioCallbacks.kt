/*
 * Runs no-argument callbacks for GalbeRioFragment chosen by kind. They navigate to the preview
 * screen with which set to face_swap (the rewarded variant logs an analytics event first), reset
 * the event state and close a showing ad, toggle bannerShown, or reveal the result card.
 */
package app.galberio.decode

import ads.util.AdUtils
import android.os.Bundle
import app.state.ResetState
import app.support.safeNavigateWithDefaults
import app.support.show
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment

class GalbeRioCallbacks(
    private val fragment: GalbeRioFragment,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> safeNavigateWithDefaults(
                fragment,
                R.id.action_galbeRioFragment_to_previewFragment,
                R.id.galbeRioFragment,
                Bundle().apply { putString("which", "face_swap") },
                8
            )

            1 -> {
                AdUtils.logAnalyticsEvent(fragment.firebaseAnalytics, "face_swap_rewarded_earned")

                safeNavigateWithDefaults(
                    fragment,
                    R.id.action_galbeRioFragment_to_previewFragment,
                    R.id.galbeRioFragment,
                    Bundle().apply { putString("which", "face_swap") },
                    8
                )
            }

            2 -> {
                fragment.viewModel.eventLiveData.value = ResetState()
                // Inside apply the receiver is the ads manager, so the qualified fragment is used
                // to dismiss the manager and clear the property; a manager that is not showing is
                // kept.
                fragment.adsManager?.apply {
                    if (isShowing) {
                        this@GalbeRioCallbacks.fragment.adsManager?.dismiss()
                        this@GalbeRioCallbacks.fragment.adsManager = null
                    }
                }
                // isBannerLoaded is set to true whether or not an ad was dismissed.
                fragment.isBannerLoaded = true
            }

            3 -> {
                fragment.bannerShown = true
            }

            4 -> {
                fragment.bannerShown = false
            }

            else -> {
                fragment.binding?.let {
                    it.resultCard.root.show()
                }
            }
        }
    }
}
