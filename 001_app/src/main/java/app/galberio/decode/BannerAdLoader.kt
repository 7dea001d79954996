/*
 * Places a banner ad for the GalbeRio screen and then readies the screen's previews and buttons.
 * The top path and the bottom path follow the same pattern. If the banner view kept in AdHelper
 * already has a parent, it is destroyed and hidden when AppController.isEnabled is set, and
 * otherwise moved into this screen's container with a new listener. An empty container starts a
 * fresh load, and a container that already has a child is only shown. Errors in the ad step are
 * printed and swallowed, so finishLoad still runs, but a null binding returns early and skips it.
 */
package app.galberio.decode

import app.ads3.AdHelper
import app.billing2.BannerAdBuilder
import app.ads.banner.CollapsibleBannerAd
import app.ads.callbacks.BannerCallbacks
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.callbacks.NoOpCallback
import app.core.CallbackWrapper
import app.imageprocessing.PromptDialog
import logging.AdsHelper as AppLog
import app.remoteconfig2.BannerListenerInline
import app.remoteconfig2.BannerListenerBottom
import app.remoteconfig2.BannerListenerFill
import app.remoteconfig2.BannerListenerSize
import app.support.ShareUtils as UserLabelHelper
import app.support.saveBitmapToGallery
import app.support.setOnClick
import app.support.show
import app.ixbeno.imageproc.ResourceObserver
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import kotlinx.coroutines.delay
import android.net.Uri
import android.view.View
import android.view.ViewGroup

/**
 * Puts a banner in the top container when AdHelper.showCollapsableGalberio is set, and otherwise in the
 * bottom container after a pause. On both paths finishLoad then fills the previews and sets the
 * button handlers.
 */
class BannerAdLoader(private val fragment: GalbeRioFragment) {
     /**
      * Must run in a coroutine, because the bottom path suspends before touching any view.
      */
     suspend fun load() {
        if (AdHelper.showCollapsableGalberio) {
            // The container and its loading view are shown before the activity is checked, so they
            // stay visible when the activity is null and no ad is placed.
            fragment.binding?.topBannerContainer?.show()
            fragment.binding?.topLoadingView?.root?.show()
            val context = fragment.activity
            if (context != null) {
                // A null binding returns from load at once and skips finishLoad, unlike a null
                // activity, which still reaches it.
                val binding = fragment.binding ?: return
                val containerTop = binding.topBannerContainer
                val loadingViewTop: View = binding.topLoadingView.root
                // The callbacks tagged 3 and 4 are shared by the reused-banner listener and the
                // fresh load below, so both branches report through the same two objects.
                val firstCallback = GalbeRioCallbacks(fragment, 3)
                val secondCallback = GalbeRioCallbacks(fragment, 4)
                try {
                    // A preloaded banner that is still attached elsewhere is moved into this container
                    if (AdHelper.inlineBannerAdView?.parent != null) {
                        // When the flag is set, the shared banner is destroyed and cleared from
                        // AdHelper, so no later screen can reuse it, and the top area is hidden.
                        if (AppController.isEnabled) {
                            AdHelper.inlineBannerAdView?.destroy()
                            AdHelper.inlineBannerAdView = null
                            containerTop.visibility = View.GONE
                            loadingViewTop.visibility = View.GONE
                        } else {
                            (AdHelper.inlineBannerAdView?.parent as ViewGroup).removeView(AdHelper.inlineBannerAdView)
                            AdHelper.inlineBannerAdView?.resume()
                            containerTop.visibility = View.VISIBLE
                            loadingViewTop.visibility = View.GONE
                            containerTop.removeAllViews()
                            containerTop.addView(AdHelper.inlineBannerAdView)
                            // The new listener makes later events from the reused banner act on
                            // this screen's container, loading view and callbacks.
                            AdHelper.inlineBannerAdView?.adListener =
                                BannerListenerInline(containerTop, loadingViewTop, secondCallback, firstCallback, 1)
                        }
                    } else if (containerTop.childCount == 0) {
                        loadingViewTop.visibility = View.VISIBLE
                        containerTop.visibility = View.VISIBLE


                        // A load starts only when the stored interstitial time is not in the
                        // future. For example, a value 5000 ms ahead of now holds the banner back,
                        // and the else branch hides the empty container and its loader.
                        if (AdHelper.lastInterstitialShownTime <= System.currentTimeMillis()
                        ) {
                            // Here the builder only supplies the ad unit id, with the placement
                            // set first; CollapsibleBannerAd does the load itself.
                            val adaptiveSizeBannerAds = BannerAdBuilder(
                                context,
                                "galbeRioBanner",
                                6,
                                false
                            )
                            adaptiveSizeBannerAds.placement = "galbeRioBanner"
                            val banner_name = context.getString(R.string.face_swap_collapsible_banner)

                            // No load is started for a destroyed or finishing activity; the
                            // container and loader then stay visible as set above.
                            if (!context.isDestroyed && !context.isFinishing) {
                                containerTop.visibility = View.VISIBLE
                                CollapsibleBannerAd(
                                    adaptiveSizeBannerAds.getAdUnitId(),
                                    context,
                                    containerTop,
                                    banner_name,
                                    "Collapse",
                                    AdHelper.collapsableBannerGalberioEnabled,
                                    loadingViewTop
                                ).load(
                                    BannerCallbacks(
                                        NoOpCallback(9),
                                        BannerListenerSize(4, loadingViewTop, containerTop),
                                        BannerListenerSize(5, loadingViewTop, containerTop),
                                        NoOpCallback(9),
                                        BannerListenerFill(2, loadingViewTop, containerTop),
                                        CallbackWrapper(firstCallback, 26),
                                        CallbackWrapper(secondCallback, 27)
                                    ),
                                    0
                                )
                            }
                        } else {
                            // With no ad allowed yet, the empty container and its spinner are
                            // hidden so no blank space is left.
                            if (containerTop.childCount == 0) containerTop.visibility = View.GONE
                            loadingViewTop.visibility = View.GONE
                        }
                    } else {
                        // A container that already holds a child is shown as it is, with no new
                        // load and no listener change.
                        loadingViewTop.visibility = View.GONE
                        containerTop.visibility = View.VISIBLE
                    }

                } catch (t: Throwable) {
                    // Any failure while placing the ad is only printed, including a parent that is
                    // not a ViewGroup, and control falls through to finishLoad.
                    t.printStackTrace()
                }
            }
            // Reached when the activity is null or the ad step ends, either normally or through a
            // caught error.
            finishLoad()
        } else {
            // The 600 ms delay can be cancelled; cancelling during the wait skips both bottomBlock
            // and finishLoad.
            delay(600)
            bottomBlock()
        }

    }

    /**
     * Mirrors the top path for the bottom container, with one callback tagged 5 and the adaptive
     * loader instead of the collapsible one, and ends in finishLoad in the same way.
     */
    private fun bottomBlock() {
        fragment.binding?.bottomBannerContainer?.show()
        fragment.binding?.bottomLoadingView?.root?.show()
        val context = fragment.activity
        if (context != null) {
            val binding = fragment.binding ?: return
            val container = binding.bottomBannerContainer
            val loadingView: View = binding.bottomLoadingView.root
            val callback = GalbeRioCallbacks(fragment, 5)
            try {

                // A preloaded banner that is still attached elsewhere is moved into this container
                if (AdHelper.bottomBannerAdView?.parent != null) {
                    // When the flag is set, the shared bottom banner is destroyed and removed from
                    // AdHelper, and the bottom area is hidden.
                    if (AppController.isEnabled) {
                        AdHelper.bottomBannerAdView?.destroy()
                        AdHelper.bottomBannerAdView = null
                        container.visibility = View.GONE
                        loadingView.visibility = View.GONE

                    } else {
                        (AdHelper.bottomBannerAdView?.parent as ViewGroup).removeView(AdHelper.bottomBannerAdView)
                        AdHelper.bottomBannerAdView?.resume()
                        container.visibility = View.VISIBLE
                        loadingView.visibility = View.GONE
                        container.removeAllViews()
                        container.addView(AdHelper.bottomBannerAdView)
                        AdHelper.bottomBannerAdView?.adListener =
                            BannerListenerBottom(container, loadingView, callback, 0)
                    }
                } else if (container.childCount == 0) {
                    loadingView.visibility = View.VISIBLE
                    container.visibility = View.VISIBLE

                    // The same interstitial-time check as the top path: a stored time later than
                    // now hides the empty container instead of loading.
                    if (AdHelper.lastInterstitialShownTime <= System.currentTimeMillis()
                    ) {
                        val adaptiveSizeBannerAds = BannerAdBuilder(
                            context,
                            "galberio_adaptive_banner",
                            6,
                            false
                        )
                        adaptiveSizeBannerAds.placement = "galberio_adaptive_banner"
                        val banner_name = context.getString(R.string.facewswap_adaptive_banner)

                        adaptiveSizeBannerAds.loadAdaptiveBanner(
                            banner_name,
                            AdHelper.adaptiveBannerGalberioEnabled,
                            container,
                            loadingView,
                            BannerListenerFill(0, loadingView, container),
                            BannerListenerSize(0, loadingView, container),
                            BannerListenerSize(1, loadingView, container),
                            NoOpCallback(9),
                            CallbackWrapper(callback, 28),
                            NoOpCallback(9),
                            NoOpCallback(9)
                        )
                    } else {
                        // Hides the empty container and its loader so no blank strip remains while
                        // the banner is held back.
                        if (container.childCount == 0) container.visibility = View.GONE
                        loadingView.visibility = View.GONE
                    }
                } else {
                    loadingView.visibility = View.GONE
                    container.visibility = View.VISIBLE
                }


            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // Runs after the ad step or the caught error, just as on the top path.
        finishLoad()
    }

    /**
     * Resets the generating flag and disables the generate and action buttons. It then shows any
     * bitmaps held in adViewModel, saves them and hands their uris to the view model, binds every
     * button, and creates the observer and loading dialog.
     */
    private fun finishLoad() {
        // Generate and action both start disabled, and nothing in this method enables them again.
        fragment.binding?.generateButton?.isClickable = false
        fragment.binding?.generateButton?.isEnabled = false
        fragment.binding?.actionButton?.isEnabled = false
        fragment.binding?.actionButton?.isEnabled = false
        fragment.isGenerating = false
        // uri is reused for both saves; each assignment replaces the earlier value before it is
        // read.
        var uri: Uri?
        fragment.adViewModel.value.let { state ->
            val firstBitmap = state.firstBitmap
            val secondBitmap = state.secondBitmap
            // A slot's placeholder, label and hint are hidden only when its bitmap exists, so a
            // missing bitmap leaves that slot untouched.
            if (firstBitmap != null) {
                fragment.binding?.let {
                    it.firstPreviewPlaceholder.visibility = View.GONE
                    it.firstPreviewLabel.visibility = View.GONE
                    it.firstPreviewHint.visibility = View.GONE
                    it.firstPreviewImage.setImageBitmap(firstBitmap)
                }
                // Needs a context that is a FragmentContextWrapper, or the cast throws. Without a context, or
                // when the save fails, uri stays null and the view model is left as it was.
                uri = fragment.context?.let { saveBitmapToGallery(it as FragmentContextWrapper, firstBitmap) }
                uri?.let { fragment.viewModel.onFirstImageSelected(it) }

            }
            if (secondBitmap != null) {
                fragment.binding?.let {
                    it.secondPreviewPlaceholder.visibility = View.GONE
                    it.secondPreviewLabel.visibility = View.GONE
                    it.secondPreviewHint.visibility = View.GONE
                    it.secondPreviewImage.setImageBitmap(secondBitmap)

                }
                uri = fragment.context?.let { saveBitmapToGallery(it as FragmentContextWrapper, secondBitmap) }
                uri?.let { fragment.viewModel.onSecondImageSelected(it) }
                // The loading dialog is dismissed only on the second-bitmap path, and only when
                // firstImageUri already holds a value at that point.
                if (fragment.viewModel.firstImageUri.value != null) {
                    AppLog.tree.d()
                    fragment.dismissLoadingDialog()
                }
            }
        }
        // Each handler only forwards to the matching fragment method; none reads the previews or
        // the ad state.
        fragment.binding?.backButton?.setOnClick {
            fragment.showBack()
        }
        fragment.binding?.saveButton?.setOnClick {

            fragment.showSave()

        }
        fragment.binding?.shareButton?.setOnClick {

            fragment.showShare()

        }
        fragment.binding?.generateButton?.setOnClick {

            fragment.showGenerate()

        }
        fragment.binding?.actionButton?.setOnClick {

            fragment.showAction()

        }
        fragment.binding?.helpButton?.setOnClick {

            fragment.showHelp()

        }
        // A new observer tagged 1 replaces any earlier one on the fragment each time finishLoad
        // runs.
        fragment.galbeRioObserver = ResourceObserver(fragment, 1)
        val randomGalberioTapTest = UserLabelHelper.oldUserLabel

        // The dialog is created only after the dismiss call above, so that dismiss acts on the
        // dialog from before this call; without an activity, loadingDialog keeps its old value.
        fragment.activity?.let { activity ->

            fragment.loadingDialog = PromptDialog(activity)


        }
    }
}
