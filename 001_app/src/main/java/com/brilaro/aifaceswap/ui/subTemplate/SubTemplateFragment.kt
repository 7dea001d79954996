/*
 * Shows one face-swap template and starts a swap from it. The screen checks its layout, loads the
 * template image from either a drawable resource or a thumbnail address, and fills a native ad
 * slot. "Use template" runs a gallery permission request whose action opens a photo sheet, and the
 * companion methods take the chosen image from that sheet and start the swap. Progress comes back
 * through the shared view model's uiState flow, which collectUiState turns into a progress sheet,
 * a closed sheet on error, or a move to the preview screen. A swap that finishes while the screen
 * is paused is held in pendingDialogTask until onResume navigates.
 */
package com.brilaro.aifaceswap.ui.subTemplate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import android.net.Uri
import app.subtemplate.SubTemplateAction
import app.subtemplate.SubTemplateLifecycleLauncher
import app.subtemplate.SubTemplateRewardedAd
import app.swap.SwapRequestHandler
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.ads3.AdHelper
import app.binding.ReportHolder
import app.flags.showLowerExistingApp
import app.imageprocessing.ImageLoadListener
import app.imageprocessing.ImageProcessingViewModel
import app.imageprocessing.ProcessingDialog
import app.imageprocessing.SelectPhotoBottomSheet
import app.dalriro.DalriRoViewModel
import app.util.buildThumbnailUrl
import app.shimmer.ShimmerSmallBinding
import app.state.isToLoadPreviewOnIswapResult
import app.support.ShareUtils
import app.support.getDrawableResId
import app.support.setOnClick as onClick
import app.tasks2.GalleryPermissionRequester
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.brilaro.aifaceswap.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class SubTemplateFragment : Hilt_SubTemplateFragment() {

    /**
     * Scoped to the activity, so the swap state and the selected template outlive this fragment;
     * onDestroy resets it so a later visit starts clean.
     */
    val viewModel: DalriRoViewModel by activityViewModels()
    /**
     * Despite its name this is scoped to the fragment, so each fragment instance gets its own
     * instance.
     */
    private val activityViewModel: ImageProcessingViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    private var binding: ReportHolder? = null
    /**
     * Holds the uiState collector so that both onDestroyView and onDestroy can cancel it.
     */
    private var job: Job? = null
    /**
     * A non-null value means a swap finished while the screen was not resumed; onResume reads its
     * bitmap to decide whether to navigate.
     */
    var pendingDialogTask: ProcessingDialog? = null

    /** The photo sheet opened by "Use template". */
    var selectPhotoSheet: SelectPhotoBottomSheet? = null

    /** Set when the user cancels the running swap. */
    var isInjected = false

    /** The "watch an ad" swap. */
    val rewardedAdManager: SubTemplateRewardedAd? by lazy { SubTemplateRewardedAd(this) }
    /**
     * The progress sheet shown while processing; it is set back to null whenever it is dismissed,
     * so a new one is built on the next processing state.
     */
    private var loadingDialog: SelectPhotoBottomSheet? = null
    private var rootLayout: ConstraintLayout? = null
    private var permissionRequester: GalleryPermissionRequester? = null

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_sub_template, container, false)
        // id always holds the last id looked up, so the exception at the end names the first
        // required view that is missing.
        var id = R.id.btnBack
        val btnBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (btnBack != null) {
            id = R.id.btnUseTemplate
            val btnUseTemplate = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (btnUseTemplate != null) {
                id = R.id.frameLayout
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, id)
                if (frameLayout != null) {
                    id = R.id.guide1
                    // guide1 and tvCategoryName are only checked for presence and are not kept in
                    // the binding.
                    if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
                        id = R.id.ivTemplate
                        val ivTemplate = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                        if (ivTemplate != null) {
                            id = R.id.shimmerLayout
                            val shimmerView = ViewBindings.findChildViewById<View>(view, id)
                            if (shimmerView != null) {
                                // The shimmer include is wrapped in its own binding so that its
                                // root view can be reached later as shimmerLayout.rootLayout.
                                val shimmerLayout = ShimmerSmallBinding.bind(shimmerView)
                                id = R.id.titleBar
                                val titleBar = ViewBindings.findChildViewById<View>(view, id)
                                if (titleBar != null) {
                                    id = R.id.tvCategoryName
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                        val root = view as ConstraintLayout
                                        binding = ReportHolder(
                                            root,
                                            btnBack,
                                            btnUseTemplate,
                                            frameLayout,
                                            ivTemplate,
                                            shimmerLayout,
                                            titleBar
                                        )
                                        // The newly inflated root is kept and returned, the same
                                        // view the binding is built from.
                                        rootLayout = root
                                        return rootLayout as ViewGroup
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.btnBack.onClick {
            findNavController().popBackStack()
        }
        binding!!.btnUseTemplate.onClick {
            // The ad-free path: the permission request runs and, once access is granted,
            // SubTemplateAction opens the photo sheet.
            permissionRequester?.start("button")
        }

        // Reads the template once from the current value; nothing observes errorLiveData, so a
        // later change does not reload the image.
        viewModel.errorLiveData?.value?.let { template->
            if (template.isResource){
                // Resolves the stored resource name to a drawable id; when the context is gone or
                // the lookup yields null, no image is loaded.
                val resId = context?.getDrawableResId(template.resId)
                if (resId != null) {
                    context?.let {
                        Glide.with(it).load(resId).into(binding!!.ivTemplate)
                    }
                }
            } else{
                // With both ad unit ids set, the thumbnail path goes through
                // buildThumbnailUrl with them; otherwise it is appended to a fixed base
                // address.
                if (AdHelper.templateServerUrl.isNotEmpty() && AdHelper.templateServerPort.isNotEmpty()){
                    context?.let {
                        // The server address, port and relative thumbnail path are combined by
                        // buildThumbnailUrl into one address for Glide.
                        val url = buildThumbnailUrl(AdHelper.templateServerUrl, AdHelper.templateServerPort, template.thumbnail_path)
                        loadThumbnail(it as FragmentContextWrapper, url)
                    }
                } else{
                    context?.let {
                        val url = "http://media-host.example:8013/" + template.thumbnail_path
                        loadThumbnail(it as FragmentContextWrapper, url)
                    }
                }
            }
        }
        // The block runs on every view creation: it shows the shimmer placeholder and the ad
        // frame, then builds the native ad view.
        ShareUtils.oldUserLabel.let {
            binding!!.shimmerLayout.rootLayout.visibility = View.VISIBLE
            binding!!.frameLayout.visibility = View.VISIBLE
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                // Inflated with no parent; the root must be a NativeAdView for the cast below to
                // succeed.
                val adRoot = LayoutInflater.from(context)
                    .inflate(R.layout.native_ad_new_media_inside, null, false)
                // As in onCreateView, id tracks the last lookup so the thrown message names the
                // missing ad view.
                var id = R.id.ad_app_icon
                // Every view of the native ad layout must exist before the ad is shown
                run bindAd@{
                    if (ViewBindings.findChildViewById<ImageFilterView>(adRoot, id) != null) {
                        id = R.id.ad_body
                        if (ViewBindings.findChildViewById<TextView>(adRoot, id) != null) {
                            id = R.id.ad_call_to_action
                            if (ViewBindings.findChildViewById<MaterialButton>(adRoot, id) != null) {
                                id = R.id.ad_headline
                                if (ViewBindings.findChildViewById<TextView>(adRoot, id) != null) {
                                    id = R.id.ad_media
                                    if (ViewBindings.findChildViewById<MediaView>(adRoot, id) != null) {
                                        id = R.id.ads
                                        if (ViewBindings.findChildViewById<TextView>(adRoot, id) != null) {
                                            val adView = adRoot as NativeAdView
                                            // The helper receives the ad view, the frame that
                                            // hosts it and the shimmer root, with the ad unit id
                                            // taken from the native_inside string.
                                            AdHelper.showNativeInsideAdNew(
                                                fragmentActivity,
                                                adView,
                                                binding!!.frameLayout,
                                                binding!!.shimmerLayout.rootLayout,
                                                resources.getString(R.string.native_inside),
                                                AdHelper.nativeLanguageEnabled
                                            )
                                            // Leaves the run block, so the throw below is skipped
                                            // once every ad view was found.
                                            return@bindAd
                                        }
                                    }
                                }
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + adRoot.resources.getResourceName(id)
                    )
                }
            }
        }

        // Runs in the fragment's lifecycleScope rather than the view's, which is why onDestroyView
        // cancels it explicitly.
        job = lifecycleScope.launch {
            collectUiState()
        }
        // Not stored in job, so it runs until lifecycleScope itself is cancelled.
        lifecycleScope.launch {
            SubTemplateLifecycleLauncher(this@SubTemplateFragment).launch()
        }
        // Created after the click listeners; a tap before this point does nothing because of the
        // safe call. The third argument opens the photo sheet.
        permissionRequester = GalleryPermissionRequester(this, {}, SubTemplateAction(this, 0))
    }

    /**
     * Waits up to 5000 ms for the download and shows the intro drawable until the image arrives or
     * the load fails.
     */
    fun loadThumbnail(context: FragmentContextWrapper, url: String) {
        Glide.with(context)
            .load(url)
            .timeout(5000)
            .placeholder(R.drawable.image_changer_intro)
            .listener(ImageLoadListener(3))
            .into(binding!!.ivTemplate)
    }

    /**
     * Navigates only while this fragment is the current destination, so a repeated completed
     * state, or an onResume after the screen was left, does nothing.
     */
    private fun navigateToPreview() {
        val destination = findNavController().currentDestination
        if (destination != null && destination.id == R.id.subTemplateFragment) {
            val bundle = Bundle()
            // Passes the category name from this fragment's arguments on to the preview screen, or
            // null when none was given.
            bundle.putString("category_name", arguments?.getString("category_name"))
            bundle.putString("which", "image_swap")
            findNavController().navigate(R.id.previewFragment, bundle, null)
        }
    }

    private suspend fun collectUiState() {
        // An exception while handling a state is swallowed for that state only, so later states
        // are still handled.
        viewModel.uiState.collect { state ->
            try {
                // Branches are checked in order, so a state that is both processing and carries an
                // error is treated as processing.
                when {
                    state.isProcessing -> {
                        // A stored result from an earlier swap is discarded once a new swap starts
                        // processing.
                        if (pendingDialogTask != null) {
                            pendingDialogTask?.dismiss()
                            pendingDialogTask = null
                        }
                        // A visible sheet only has its progress updated; otherwise a fresh one is
                        // created, for example after the sheet was dismissed by an error.
                        if (loadingDialog?.isVisible == true) {

                            loadingDialog?.updateProgress(state.processProgress)
                        } else {

                            loadingDialog = SelectPhotoBottomSheet.newInstance(
                                title = getString(R.string.creating_face_art),
                                subTitle = "",
                                progress = state.processProgress,
                                cancelTask = {
                                    requireActivity().onBackPressedDispatcher.onBackPressed()
                                }
                            )
                            loadingDialog?.show(
                                parentFragmentManager,
                                "loading_dialog"
                            )
                        }
                        // Called again on every processing emission, not only on the first one.
                        activityViewModel.prepareListForWallpaper()
                    }

                    // A null or empty error skips this branch; a real error closes both the result
                    // dialog and the progress sheet.
                    state.error?.isNotEmpty() == true -> {
                        pendingDialogTask?.dismiss()
                        pendingDialogTask = null
                        loadingDialog?.dismiss()
                        loadingDialog = null
                    }

                    state.isSwapComplete -> {
                        // While resumed, the preview opens at once; while paused, navigation is
                        // deferred to onResume through pendingDialogTask.
                        if (isResumed) {
                            activityViewModel.selectedCategoryName = ""
                            navigateToPreview()
                        } else if (pendingDialogTask != null) {
                            // Stores the result of the swap this view started for onResume to
                            // show, read from the latest uiState value rather than the emitted
                            // state; the processing dialog it replaces is closed.
                            pendingDialogTask?.dismiss()
                            pendingDialogTask =
                                ProcessingDialog(
                                    activity, this@SubTemplateFragment, "", Uri.EMPTY, 0, Uri.EMPTY, Uri.EMPTY,
                                    viewModel.uiState.value.restoredSwapImages.firstOrNull(),
                                    SubTemplateAction(this@SubTemplateFragment, 1)
                                )
                        }

                        // The progress sheet is closed in both cases, including when nothing was
                        // stored.
                        loadingDialog?.dismiss()
                        loadingDialog = null
                    }

                    // Clears the shared state so that the finished swap is not handled again.
                    state.isSwapFinish -> {
                        viewModel.resetState()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onPause() {
        // The permission requester is paused before the fragment's own pause runs.
        permissionRequester?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A swap that completed while paused goes to its preview now.
        if (pendingDialogTask?.bitmap != null) {
            pendingDialogTask = null
            activityViewModel.selectedCategoryName = ""
            navigateToPreview()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel(null)
        // Because the view model is shared with the activity, this reset keeps a finished swap
        // from being replayed on the next visit.
        viewModel.resetState()
    }

    override fun onDestroyView() {
        // Any exception raised by these steps is ignored, so the teardown below still runs.
        try {
            // These shared flags are set for other screens to read after this view is gone.
            isToLoadPreviewOnIswapResult = "image_swap"
            showLowerExistingApp = true
            pendingDialogTask = null
            loadingDialog?.dismiss()
        } catch (e: Exception) {

        }

        job?.cancel(null)
        // Detaches the children before the binding is dropped.
        binding?.root?.removeAllViews()
        binding = null
        super.onDestroyView()
    }

    companion object {
        /** Swaps the face chosen in the photo sheet onto the template, and closes the sheet. */
        fun proceedToSwap(fragment: SubTemplateFragment) {
            // Returns without doing anything when no sheet is open or no image has been chosen
            // yet.
            val sheet = fragment.selectPhotoSheet ?: return
            val image = sheet.selectedImage ?: return
            // The handler is attached before startSwapping so the sheet reports the swap back to
            // this fragment.
            sheet.subTemplateBinding = SwapRequestHandler(fragment)
            sheet.startSwapping(image)
            // The sheet is dismissed only after the swap was started from it.
            sheet.dismiss()
        }

        /** Goes on with the swap when the rewarded ad could not be shown. */
        fun continueWithTemplate(fragment: SubTemplateFragment) = proceedToSwap(fragment)
    }
}
