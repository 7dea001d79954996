/*
 * A full-screen, non-cancelable dialog shown during image processing: it blurs the activity behind
 * it, previews two images and fills a native ad slot sized to the screen. Callers construct it and
 * call showWithAnimation, which picks one image source and then shows the dialog. onCreate sets up
 * the window and the ad. onStart and onStop attach and detach an observer on the host fragment's
 * lifecycle. ProcessingClickListener reads loadingDialog and onContinue from this class for the
 * close confirmation.
 */
package app.imageprocessing

import androidx.viewbinding.ViewBindings
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.adbinding.NativeAdBinding
import app.ads3.AdHelper
import app.databinding.ProcessingBinding
import app.support.setOnClick
import com.google.android.gms.ads.nativead.NativeAdView
import com.brilaro.aifaceswap.R
import kotlin.math.pow
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import logging.AdsHelper
import logging.LogHolder
import kotlin.math.sqrt

class ProcessingDialog(
        val activity: FragmentActivity?,
        val fragment: Fragment?,
        val imageUrl: String,
        val imageContentUri: Uri,
        val imageResId: Int,
        val secondImageGenderSwap: Uri,
        val secondImageUri: Uri,
        val bitmap: Bitmap?,
        val onContinue: ProcessingCallback
) : Dialog(activity) {

    /**
     * Holds the confirmation dialog built by ProcessingClickListener type 0, so that types 1 and 2
     * can dismiss it. It stays null until close is first pressed.
     */
    var loadingDialog: AlertDialog? = null

    /**
     * The first access, in showWithAnimation before show(), inflates the binding. onCreate then
     * reuses that same instance.
     */
    val binding by lazy { ProcessingBinding.inflate(layoutInflater) }

    /**
     * A single instance, so onStop removes the same observer that onStart added.
     */
    val lifecycleObserver = ProcessingLifecycleObserver(this)

    /**
     * Returns without showing when the activity is null, destroyed or finishing, or when the
     * dialog is already visible, so repeated calls do not show it twice.
     */
    fun showWithAnimation() {
        if (activity == null || activity.isDestroyed || activity.isFinishing || (isShowing)) return

        val ads3ParentView = activity.window.decorView
        val ads3RootView = ads3ParentView.findViewById<ViewGroup>(android.R.id.content)
        val ads3WindowBackground = ads3ParentView.background

        // The activity's content view is the blur source, and its window background clears each
        // frame before blurring.
        binding.blurView.setupWith(ads3RootView).apply {
            setFrameClearDrawable(ads3WindowBackground)
            setBlurRadius(20f)
        }

        binding.closeButton.setOnClick(ProcessingClickListener(dialog = this, type = 0))

        // The first matching pair wins. For example, with an empty imageUrl, imageResId equal to
        // DEFAULT_FLAG, a non-null bitmap and a set gender-swap Uri, the third branch runs. If no
        // pair matches, both images keep their layout defaults.
        if (imageUrl.isNotEmpty() && imageContentUri != Uri.EMPTY) {

            binding.apply {

                // The load times out after 5000 ms, and the placeholder shows until it finishes or
                // fails.
                Glide.with(activity).load(imageUrl).timeout(5000).placeholder(R.drawable.image_changer_intro).listener(ImageLoadListener(type = 0)).into(firstImage)

                Glide.with(activity).load(imageContentUri).into(secondImage)

            }


        } else if (imageResId != DEFAULT_FLAG && secondImageGenderSwap != Uri.EMPTY) {

            binding.apply {

                Glide.with(activity).load(imageResId).timeout(5000).placeholder(R.drawable.image_changer_intro).listener(ImageLoadListener(type = 1)).into(firstImage)

                secondImage.setImageURI(secondImageGenderSwap)

            }

        } else if (bitmap != null && secondImageGenderSwap != Uri.EMPTY) {

            binding.apply {

                // The bitmap is scaled to an 800 by 800 target and cached on disk under the DATA
                // strategy.
                Glide.with(activity).asBitmap().load(bitmap).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).override(800, 800).placeholder(R.drawable.image_changer_intro).into(firstImage)

                secondImage.setImageURI(secondImageGenderSwap)

            }

        } else if (imageContentUri != Uri.EMPTY && secondImageUri != Uri.EMPTY) {

            binding.apply {

                secondImage.setImageURI(secondImageUri)

                firstImage.setImageURI(imageContentUri)

            }

        }

        // Checked again because the image setup ran in between, so the dialog is not shown on an
        // activity that is going away.
        if (activity.isDestroyed || activity.isFinishing) return

        show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // A transparent window lets the blurred backdrop show through.
        window?.setBackgroundDrawable(ColorDrawable(0))

        setContentView(binding.rootLayout)

        // The layout is set after setContentView so the dialog fills the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setCancelable(false)

        setCanceledOnTouchOutside(false)

        setOnKeyListener(DialogKeyListener())

        setOnDismissListener(ProcessingDismissListener(this))

        // Despite its name, this is the screen diagonal in inches, built from pixel size and
        // xdpi/ydpi. For example, 1080×2400 px at 400 dpi gives 2.7 in by 6.0 in, so sqrt(7.29 +
        // 36) ≈ 6.58.
        val screenWidthDp = try {

            val displayMetrics = DisplayMetrics().apply { activity!!.windowManager?.defaultDisplay?.getMetrics(this) }

            val screenWidth = displayMetrics.widthPixels

            val screenHeight = displayMetrics.heightPixels

            val density = displayMetrics.xdpi

            val densityY = displayMetrics.ydpi

            val screenWidthInches = screenWidth.toDouble() / density

            val screenHeightInches = screenHeight.toDouble() / densityY

            sqrt(screenWidthInches.pow(2.0) + screenHeightInches.pow(2.0))

        } catch (e: Exception) {

            LogHolder.logger.tag("exception")

            AdsHelper.d(e.message)

            Unit

        } as Double

        LogHolder.logger.tag("screenWidthDp")

        AdsHelper.d()

        // Values above 5 inches use the large shimmer and ad frame. Exactly 5 or less uses the
        // small ones.
        if (screenWidthDp > 5) {

            (binding.largeScreenShimmer.rootView as ConstraintLayout).visibility = View.VISIBLE

            (binding.smallScreenShimmer.rootView as ConstraintLayout).visibility = View.GONE

            binding.largeScreenAdFrame.visibility = View.VISIBLE

            binding.smallScreenAdFrame.visibility = View.GONE

        } else {

            (binding.largeScreenShimmer.rootView as ConstraintLayout).visibility = View.GONE

            (binding.smallScreenShimmer.rootView as ConstraintLayout).visibility = View.VISIBLE

            binding.largeScreenAdFrame.visibility = View.GONE

            binding.smallScreenAdFrame.visibility = View.VISIBLE

        }

        if (screenWidthDp > 5) {

            // Large screens get the ad view from NativeAdBinding.
            AdHelper.showDefaultNativeAd(

                mActivity = activity, nativeAdView = NativeAdBinding.inflate(LayoutInflater.from(context)).rootView as NativeAdView,

                shimmerView = binding.largeScreenAdFrame, shimmerRoot = binding.largeScreenShimmer.rootView as ConstraintLayout,

                enabled = AdHelper.nativeProcessingEnabled,

                localKeyForNative = context.getString(R.string.native_inside)

            )

        } else {

            // Small screens inflate a separate layout, checked below for the views the ad fills.
            val nativeAdLayout = LayoutInflater.from(context).inflate(R.layout.native_ad_new_media_image_processing, null, false)

            // Every view the native ad fills in has to be present in the inflated layout.
            for (requiredId in intArrayOf(R.id.ad_app_icon, R.id.ad_body, R.id.ad_call_to_action, R.id.ad_headline, R.id.ad_media, R.id.ads)) {

                val requiredView: View? = ViewBindings.findChildViewById<View>(nativeAdLayout, requiredId)

                if (requiredView == null) {

                    // A missing view stops onCreate with an exception that names its resource.
                    throw NullPointerException("Missing required view with ID: " + nativeAdLayout.resources.getResourceName(requiredId))

                }

            }

            // The cast needs the inflated layout's root to be a NativeAdView.
            AdHelper.showDefaultNativeAd(

                mActivity = activity, nativeAdView = nativeAdLayout as NativeAdView,

                shimmerView = binding.smallScreenAdFrame, shimmerRoot = binding.smallScreenShimmer.rootView as ConstraintLayout,

                enabled = AdHelper.nativeProcessingEnabled,

                localKeyForNative = context.getString(R.string.native_inside)

            )

        }

    }

    override fun onStart() {

        super.onStart()

        AdsHelper.d()

        // Without a host fragment, this logs and returns with no observer.
        val fragment = this.fragment ?: return AdsHelper.d()

        if (fragment.isAdded) {

            AdsHelper.d()

            // The observer is added only while the fragment is attached.
            fragment.lifecycle.addObserver(lifecycleObserver)

        } else {

            AdsHelper.d()

        }

    }

    override fun onStop() {

        super.onStop()

        val fragment = this.fragment ?: return AdsHelper.d()

        if (fragment.isAdded) {

            AdsHelper.d()

            // This mirrors onStart by removing the observer while the fragment is still added.
            fragment.lifecycle.removeObserver(lifecycleObserver)

        }

    }

    companion object {

        /**
         * Zero stands for "no resource id" when showWithAnimation picks a branch.
         */
        const val DEFAULT_FLAG = 0

    }

}
