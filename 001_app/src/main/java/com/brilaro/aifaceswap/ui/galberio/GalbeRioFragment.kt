/*
 * Runs the face-swap screen as a Hilt-injected fragment. It binds the layout to a FaceSwapBinding
 * by hand, decides which start button to show, and starts the banner loader. It also keeps the
 * shared inline banner in step with the fragment's pause, resume and view teardown, and it counts
 * the faces in cropped images. Control runs from onAttach, which sets up the context wrapper and
 * analytics, to onCreateView, which fills binding, then onViewCreated. Picked images return
 * through the two result launchers to CropResultListener. binding is non-null only between
 * onCreateView and onDestroyView, which is why every use goes through a safe call.
 */
package com.brilaro.aifaceswap.ui.galberio

import ads.util.AdUtils
import app.ads3.AdHelper
import adlayouts.BannerLoadingBinding
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import galberio.GalbeRioState
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.ViewSlotHolder
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import common.BannerShimmerBinding
import hilt.GeneratedComponentProvider
import databinding.FaceSwapBinding
import di.FragmentComponentImpl
import app.imageprocessing.ProcessingDialog
import app.imageprocessing.PromptDialog
import eightbitlab.com.blurview.BlurView
import app.support.hide
import app.support.setOnClick
import handlers.FaceSwapClickHandler
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import hilt.FragmentContextWrapper
import app.dalriro.DalriRoViewModel
import injection.FaceSwapFragmentInjector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogHolder
import preview.PreviewHandler
import app.support.show
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.galberio.decode.BannerAdLoader
import app.galberio.decode.CropResultListener
import app.galberio.decode.DialogClickHandler
import app.galberio.decode.GalbeRioActions
import app.ixbeno.imageproc.ResourceObserver
import app.nsfw.NtfModelClassifier
import app.options.ClientOptions
import com.google.mlkit.vision.face.FaceDetectorOptions
import app.support.FaceDetectionStatus
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import kotlinx.coroutines.tasks.await

class GalbeRioFragment : Fragment(), GeneratedComponentProvider {
    /**
     * Set in onCreateView and cleared in onDestroyView, so any callback that runs outside that
     * window sees null.
     */
    var binding: FaceSwapBinding? = null

    /**
     * activityViewModels looks the model up in the activity's store, so this and sharedViewModel
     * resolve to the same activity-scoped instance. It outlives this fragment's view.
     */
    val viewModel: DalriRoViewModel by activityViewModels()

    private val sharedViewModel: DalriRoViewModel by activityViewModels()

    lateinit var firebaseAnalytics: FirebaseAnalytics

    private val adSizeLazy = lazy { }

    var adsManager: ProcessingDialog? = null

    val coroutineScope = CoroutineScope(Dispatchers.Main)

    private var contextHolder: ViewSlotHolder? = null

    var isBannerLoaded = false

    var loadingDialog: PromptDialog? = null
    var bannerShown = false

    /**
     * Kept as the Lazy delegate itself, so the activity-scoped state is only created when .value
     * is first read.
     */
    val adViewModel: Lazy<GalbeRioState> = activityViewModels()


    /**
     * Registered in a property initializer, because result launchers must be registered before the
     * fragment reaches the created state. Results for the second image reach CropResultListener
     * with index 1.
     */
    val pickSecondImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { path ->
            CropResultListener(this, 1).onActivityResult(path)
        }

    /**
     * Same flow as the second-image launcher, but with index 0 for the first image.
     */
    val pickFirstImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { path ->
        CropResultListener(this, 0).onActivityResult(path)
    }


    /**
     * Each selector and preview holder forwards clicks to a new GalbeRioActions built with its own
     * numeric code. The code picks which branch runs.
     */
    val firstImageSelector = FaceSwapClickHandler(this) {
        GalbeRioActions(this, 7)(it)
    }

    val secondImageSelector = FaceSwapClickHandler(this) {
        GalbeRioActions(this, 8)(it)
    }

    val firstPreviewHolder = PreviewHandler(this) {
        GalbeRioActions(this, 9)(it)
    }

    val secondPreviewHolder = PreviewHandler(this) {
        GalbeRioActions(this, 10)(it)
    }

    /**
     * Lock used only by generatedComponent, so that concurrent first calls create a single
     * FragmentComponentManager.
     */
    private val componentLock = Any()


    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    private var generatedComponentManager: FragmentComponentManager? = null

    /**
     * Whether the Hilt injection has been injected into this Fragment.
     */
    private var injected = false

    /**
     * Context wrapper created once per attachment. getContext and the layout inflater hand it out
     * in place of the raw host context.
     */
    private var componentManager: FragmentContextWrapper? = null

    /**
     * Read once, when the wrapper is created. It decides whether getContext still returns the
     * wrapper after the fragment has lost its base context.
     */
    private var disableGetContextFix = false

    private var injectorHolder: FaceSwapFragmentInjector? = null

    /**
     * Both onAttach overloads run the same two steps. Setup must come before injection, and the
     * guards inside each step make the second call a no-op.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentManager()
        injectAnalytics()
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The wrapper is kept after the first attach, so attaching again to a different activity
        // would leave it pointing at the old one. The check throws IllegalStateException in that
        // case.
        val manager = componentManager
        check(
            manager == null || FragmentComponentManager.findActivity(
                manager
            ) == activity
        ) {
            ("onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        }
        initComponentManager()
        injectAnalytics()
    }

    /**
     * Returns the generated component for this Fragment, creating its manager on first use.
     */
    override fun generatedComponent(): Any {
        // Double-checked locking: the common path skips the lock, and the second check inside
        // stops two threads from both creating a manager.
        if (generatedComponentManager == null) {
            synchronized(componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!.generatedComponent()
    }


    /**
     * Safe to call when no loading dialog was ever created or it is already closed: both cases
     * fall through without doing anything.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }


    /**
     * Wraps the default factory in Hilt's fragment factory, so view models requested by this
     * fragment can receive injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )


    /**
     * Enables both start buttons and gives them the transparent background with white text.
     */
    fun styleButtons() {
        binding?.apply {
            this.adBtnSwap.isClickable = true
            this.adBtnSwap.isEnabled = true


            // apply is inline, so each `activity ?: return` leaves styleButtons entirely. A
            // detached fragment therefore stops styling at the first lookup, and the later steps
            // do not run.
            this.adBtnSwap.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    activity ?: return,
                    R.drawable.bg_transparent_btn
                )
            )

            this.tvStartSwapping.setTextColor(
                ContextCompat.getColor(
                    activity ?: return,
                    R.color.white
                )
            )

            this.tvWachAnAd.setTextColor(
                ContextCompat.getColor(
                    activity ?: return,
                    R.color.white
                )
            )


            // Any exception from setting the play icon is swallowed, so a failure there cannot
            // stop the rest of the styling.
            runCatching {
                tvWachAnAd.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_play_ad_layer,
                    0,
                    0,
                    0
                )
            }

        }

        binding?.btnStartSwap?.isClickable = true
        binding?.btnStartSwap?.isEnabled = true
        binding?.btnStartSwap?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                activity ?: return,
                R.drawable.bg_transparent_btn
            )
        )
        binding?.btnStartSwap?.setTextColor(
            ContextCompat.getColor(
                activity ?: return,
                R.color.white
            )
        )



    }

    private fun initComponentManager() {
        // Only the first call creates the wrapper, so repeated attach calls and getContext calls
        // reuse one instance.
        if (componentManager == null) {
            componentManager =
                FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectAnalytics() {
        // The flag is set before the component is resolved, so a second onAttach never injects
        // again.
        if (!injected) {
            injected = true
            val fragmentComponentManager =
                generatedComponent() as FaceSwapFragmentInjector
                // Reaches the singleton component through FragmentComponentImpl and takes the
                // FirebaseAnalytics instance from its provider.
                firebaseAnalytics = (fragmentComponentManager as FragmentComponentImpl)
                    .singletonComponent.firebaseAnalyticsProvider.get() as FirebaseAnalytics
        }
    }




    override fun getContext(): Context? {
        // With no base context and the fix enabled, this returns null like a plain detached
        // fragment. In every other case it returns the wrapper, creating it first if needed.
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            initComponentManager()
            componentManager
        }
    }


    /**
     * Blurs the activity's content view behind blurView2 and makes it visible. Nothing happens if
     * the activity, its decor view or its content view is missing.
     */
    fun applyBlur() {
        (activity?.window?.decorView)?.let { rootView ->
            val contentView =
                (rootView.findViewById<ViewGroup>(android.R.id.content)) ?: return

            // Used as the frame-clear drawable, so areas the content leaves transparent show the
            // window background in the blur rather than black.
            val windowBackground = rootView.background


            binding?.blurView2?.let { view ->
                view.setupWith(contentView)
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(20f)
            }

            binding?.blurView2?.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a one-off dialog from image_response_dialog showing the given title, message and
     * drawable, then shows it at once.
     */
    fun showResultDialog(
        context: Context,
        title: String,
        message: String,
        image: Int
    ) {
        val dialog = LayoutInflater.from(context).inflate(R.layout.image_response_dialog, null)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)

        val tryAgainLl = dialog.findViewById<RelativeLayout>(R.id.try_again_rel)
        val cancelBtn = dialog.findViewById<ImageView>(R.id.close_ic)

        val mainImage = dialog.findViewById<ImageView>(R.id.main_ic)

        tvTitle.text = title

        tvMessage.text = message
        mainImage.setImageResource(image)


        val alertDialog = AlertDialog.Builder(context)
            .setView(dialog)
            .create()

        // Handle cancellation (e.g., back button pressed)
        alertDialog.setOnCancelListener {
        }

        // A fully transparent background (colour 0), so only the inflated layout's own shape is
        // visible, not the default dialog frame.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(0))


        // Both buttons close the loading dialog left under this one, then this dialog.
        tryAgainLl.setOnClick {
            DialogClickHandler(this, alertDialog, 0)(it)
        }

        cancelBtn.setOnClick {

            DialogClickHandler(this, alertDialog, 1)(it)
        }

        alertDialog.show()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching, because the fragment manager adds the returned
        // view to the container itself.
        val view = inflater.inflate(R.layout.fragment_face_swap, container, false)
        // Bind all required child views; the first missing one is reported by its resource name
        var id = R.id.adBtnSwap
        // Labelled run block: each `?: return@bind null` leaves with null while id still holds the
        // ID that was not found. The error at the end names that view.
        val root = run bind@{
            val adBtnSwap = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.adaptiveBannerFrame
            val adaptiveBannerFrame =
                ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind null
            id = R.id.adaptiveBannershimmerLayout
            val shimmerView = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            val adaptiveBannershimmerLayout = BannerShimmerBinding.bind(shimmerView)
            // Lookups whose result is not kept only prove that the view exists. A missing one
            // still stops binding.
            id = R.id.analyze_blur
            ViewBindings.findChildViewById<BlurView>(view, id) ?: return@bind null
            id = R.id.bannerLayout
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind null
            id = R.id.bannerLoading
            val bannerLoadingView = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            // The nested banner-loading layout is checked in the same way with its own loadingId.
            // Here a missing child throws at once instead of returning null to the outer block.
            var loadingId = R.id.ads
            val bannerLoading = run loading@{
                ViewBindings.findChildViewById<TextView>(bannerLoadingView, loadingId)
                    ?: return@loading null
                loadingId = R.id.body
                ViewBindings.findChildViewById<ShimmerFrameLayout>(bannerLoadingView, loadingId)
                    ?: return@loading null
                loadingId = R.id.btn
                ViewBindings.findChildViewById<ShimmerFrameLayout>(bannerLoadingView, loadingId)
                    ?: return@loading null
                loadingId = R.id.icon
                ViewBindings.findChildViewById<ShimmerFrameLayout>(bannerLoadingView, loadingId)
                    ?: return@loading null
                loadingId = R.id.title
                ViewBindings.findChildViewById<ShimmerFrameLayout>(bannerLoadingView, loadingId)
                    ?: return@loading null
                // Assumes the banner-loading root is a ConstraintLayout; any other type throws
                // ClassCastException.
                BannerLoadingBinding(bannerLoadingView as ConstraintLayout)
            } ?: throw NullPointerException(
                "Missing required view with ID: " + bannerLoadingView.resources.getResourceName(loadingId)
            )
            id = R.id.blur_image
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.blur_overlay
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind null
            id = R.id.blurView
            ViewBindings.findChildViewById<BlurView>(view, id) ?: return@bind null
            id = R.id.blurView2
            val blurView2 = ViewBindings.findChildViewById<BlurView>(view, id) ?: return@bind null
            id = R.id.btnSelectFirstImage
            val btnSelectFirstImage = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = R.id.btnSelectSecondImage
            val btnSelectSecondImage = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = R.id.btnStartSwap
            val btnStartSwap =
                ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.btnSwapImage
            val btnSwapImage =
                ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind null
            id = R.id.close_processing
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.frameLayoutBanner
            val frameLayoutBanner =
                ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind null
            id = R.id.ic_back
            val icBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind null
            id = R.id.ivSelectFirstImage
            val ivSelectFirstImage =
                ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind null
            id = R.id.ivSelectSecondImage
            val ivSelectSecondImage =
                ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind null
            id = R.id.ivSelectedFirstImage
            val ivSelectedFirstImage =
                ViewBindings.findChildViewById<ShapeableImageView>(view, id) ?: return@bind null
            id = R.id.ivSelectedSecondImage
            val ivSelectedSecondImage =
                ViewBindings.findChildViewById<ShapeableImageView>(view, id) ?: return@bind null
            id = R.id.linearLayout3
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind null
            id = R.id.main_card
            ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@bind null
            id = R.id.one_rel
            ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@bind null
            id = R.id.progressBar
            ViewBindings.findChildViewById<LinearProgressIndicator>(view, id) ?: return@bind null
            id = R.id.second_rel
            ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@bind null
            id = R.id.template_img
            val templateImg = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.titleBar
            val titleBar = ViewBindings.findChildViewById<View>(view, id) ?: return@bind null
            id = R.id.tvActionInfo
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.tvSelectFirstImageInfo
            val tvSelectFirstImageInfo =
                ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.tvSelectSecondImageInfo
            val tvSelectSecondImageInfo =
                ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.tvStartSwapping
            val tvStartSwapping = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tvTabFirstImage
            val tvTabFirstImage =
                ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.tvTabSecondImage
            val tvTabSecondImage =
                ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.tvTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind null
            id = R.id.tvWachAnAd
            val tvWachAnAd = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.user_img
            val userImg = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            // The inflated root must be a ConstraintLayout for the cast to succeed.
            val rootLayout = view as ConstraintLayout
            // binding is assigned before the block returns, so it is already set when
            // onViewCreated runs.
            binding = FaceSwapBinding(
                rootLayout,
                adBtnSwap, adaptiveBannerFrame, adaptiveBannershimmerLayout, bannerLoading, blurView2,
                btnSelectFirstImage, btnSelectSecondImage, btnStartSwap, btnSwapImage, frameLayoutBanner,
                icBack, ivSelectFirstImage, ivSelectSecondImage, ivSelectedFirstImage, ivSelectedSecondImage,
                templateImg, titleBar, tvSelectFirstImageInfo, tvSelectSecondImageInfo, tvStartSwapping,
                tvTabFirstImage, tvTabSecondImage, tvWachAnAd, userImg
            )
            rootLayout
        }
        // Reached only when a required view was missing, for example if ic_back is absent from the
        // layout, the message ends with its resource name.
        return root ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
    }

    override fun onDestroy() {
        // Resets the same two global flags as onDestroyView. Whichever teardown runs leaves the
        // screen name set and ads enabled.
        GeneratedComponentProvider.screen = "face_swap"
        AdUtils.adsEnabled = true
        super.onDestroy()
    }

    override fun onDestroyView() {

        LogHolder.logger.log()

        GeneratedComponentProvider.screen = "face_swap"
        AdUtils.adsEnabled = true

        // Clears the result and status kept in the activity-scoped view model, so they are not
        // still held when this screen's view is built again.
        viewModel.resultState.value = null
        viewModel.statusState.value = null

        // The shared inline banner is torn down only if this fragment marked it as shown.
        if (bannerShown) {

            AdHelper.inlineBannerAdView?.let {
                // A view can have only one parent, so the banner is detached from wherever it sits
                // before it is destroyed.
                val parent = it.parent
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(AdHelper.inlineBannerAdView) // Remove from the current parent view
                }
            }

            AdHelper.inlineBannerAdView?.destroy()

            // Nulling the shared reference makes the pause and resume calls on it no-ops
            // afterwards.
            AdHelper.inlineBannerAdView = null

            binding?.frameLayoutBanner?.removeAllViews()

        }




        // Children are removed and binding dropped, so no views from the destroyed layout are
        // still referenced through this fragment.
        binding?.rootView?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    /**
     * Views inflated with this inflater get the fragment's context wrapper as their context, so
     * they can reach the fragment's Hilt component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Clone the inflater on top of the fragment's context wrapper.
        return defaultLayoutInflater.cloneInContext(
            FragmentContextWrapper(defaultLayoutInflater, this)
        )

    }

    override fun onPause() {
        // Pauses and resumes the shared banner together with this fragment. Both calls do nothing
        // while no banner exists.
        AdHelper.inlineBannerAdView?.pause()
        super.onPause()
    }


    override fun onResume() {
        AdHelper.inlineBannerAdView?.resume()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Empties the banner frame before the loader starts, so a banner left from an earlier view
        // is not shown twice.
        binding?.frameLayoutBanner?.removeAllViews()


        // Example: a non-premium user with interStartSwapEnabled true and nativeDownloadEnabled
        // false sees the plain start button. Any other non-premium combination, and every premium
        // user, sees adBtnSwap instead.
        if (AppController.isPremium.not()) {
            if (AdHelper.interStartSwapEnabled && AdHelper.nativeDownloadEnabled.not()) {

                binding?.adBtnSwap?.hide()
                binding?.btnStartSwap?.show()
            } else {
                binding?.adBtnSwap?.show()
                binding?.btnStartSwap?.hide()
            }

        } else {
            binding?.adBtnSwap?.show()
            binding?.btnStartSwap?.hide()
        }


        // Uses the context wrapper returned by getContext, and stops here if the fragment has no
        // context.
        val context = context ?: return
        contextHolder = ViewSlotHolder(context)

        // lifecycleScope is cancelled when the fragment is destroyed, so the banner load cannot
        // outlive it.
        lifecycleScope.launch {
            BannerAdLoader(this@GalbeRioFragment).load()
        }
    }

    /** Set while a swap is being started. */
    var isGenerating = false

    /** Observes the face-swap request steps: processing dialog, result, error. */
    lateinit var galbeRioObserver: ResourceObserver

    /** The NSFW check for picked photos. */
    val ntfModelClassifier by lazy { NtfModelClassifier(requireContext()) }

    // The button actions set by BannerAdLoader.
    fun showBack() = GalbeRioActions(this, 5)(binding?.backButton)
    /**
     * Each of these runs a new GalbeRioActions with a fixed code on the matching binding view. It
     * receives null when binding is cleared.
     */
    fun showSave() = GalbeRioActions(this, 0)(binding?.saveButton)
    fun showShare() = GalbeRioActions(this, 1)(binding?.shareButton)
    fun showGenerate() = GalbeRioActions(this, 3)(binding?.generateButton)
    fun showAction() = GalbeRioActions(this, 4)(binding?.actionButton)
    fun showHelp() = GalbeRioActions(this, 2)(binding?.helpButton)

    /** The decode sample size that keeps both sides of the image within 1024 pixels. */
    fun computeSampleSize(options: BitmapFactory.Options): Int {
        // Doubles until both scaled sides fit. Example: a 3000x2000 image gives 3000 > 1024 at 1,
        // 1500 > 1024 at 2, then 750 and 500 at 4, so 4 is returned. If outWidth and outHeight are
        // not above 1024, as in an unset 0 or -1, the result is 1.
        var sampleSize = 1
        while (options.outWidth / sampleSize > 1024 || options.outHeight / sampleSize > 1024) sampleSize *= 2
        return sampleSize
    }

    /** Finds the faces in [image] and reports the count, with the bitmap, to [onResult]. */
    suspend fun loadFromUCrop(image: InputImage, onResult: (Any?, Any?) -> Unit, bitmap: Bitmap) {
        // The detector runs in fast mode without landmarks. await suspends until the ML Kit task
        // finishes.
        val status = try {
            val faces = FaceDetection.getClient(ClientOptions(FaceDetectorOptions.PERFORMANCE_MODE_FAST, FaceDetectorOptions.LANDMARK_MODE_NONE)).process(image).await()
            // Only the number of faces matters: 0, exactly 1, or 2 and above map to the three
            // statuses.
            when (faces.size) {
                0 -> FaceDetectionStatus.NO_FACE
                1 -> FaceDetectionStatus.SINGLE_FACE
                else -> FaceDetectionStatus.MULTIPLE_FACES
            }
        } catch (e: Exception) {
            // Any exception during detection becomes ERROR, so the caller always gets a status
            // rather than an exception.
            FaceDetectionStatus.ERROR
        }
        // Called exactly once, with the status and the same bitmap that was passed in.
        onResult(status, bitmap)
    }

}
