/*
 * Shows the result bitmap held by an activity-scoped shared view model, with buttons that navigate
 * to the main, feedback and premium screens, and a native ad beside the preview. Hilt is wired by
 * hand: onAttach builds the context wrapper and, once, casts the generated component to
 * PreviewFragmentInjector. onCreateView checks every view the layout must have, and onViewCreated
 * fills and wires them. onDestroyView resets the shared view model's swap and download states to
 * IdleState. A GalleryPermissionRequester created in onViewCreated is cancelled on each pause.
 */
package com.brilaro.aifaceswap.ui.preview

import androidx.viewbinding.ViewBindings
import app.tasks2.GalleryPermissionRequester

import app.dalriro.DalriRoViewModel

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import hilt.FragmentContextWrapper

import dagger.hilt.internal.GeneratedComponentManager

import adlayout.NativeAdMediaInsideBinding

import ads.util.AdUtils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R

import app.support.handleBackPress as onBackPressed
import app.support.setOnClick as setSafeClickListener

import app.ads3.AdHelper

import previewbinding.FragmentPreviewBinding

import previewkit.PreviewFragmentInjector

import previewvm.PreviewViewModel

import shimmer.ShimmerSmallBinding

import states.IdleState

import screen.ScreenState

class PreviewFragment : Fragment(), GeneratedComponentManager<Any> {
    /**
     * Built once by ensureComponent(); getContext() returns it, and onAttach(Activity) uses it to
     * check the host activity.
     */
    private var componentContext: FragmentContextWrapper? = null
    private var disableGetContextFix = false
    /**
     * Volatile so that the unlocked check in generatedComponent() sees a manager created by
     * another thread.
     */
    @Volatile private var componentManager: FragmentComponentManager? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentPreviewBinding? = null
    private var paused = false
    private var whichSource: String = ""
    /**
     * Assigned at the end of onViewCreated; onPause cancels it.
     */
    private var permissionRequester: GalleryPermissionRequester? = null

    private val componentLock = Any()
    /**
     * Keeps the component cast from repeating when both onAttach overloads run.
     */
    private var injected = false

    /**
     * Both view models use the activity's store, creation extras and factory, so any fragment of
     * the same activity that asks this way gets the same instance; each is created on its first
     * .value read, which needs an attached activity.
     */
    private val sharedViewModel: Lazy<DalriRoViewModel> = createViewModelLazy(
        DalriRoViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    private val previewViewModel: Lazy<PreviewViewModel> = createViewModelLazy(
        PreviewViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponent()              // build wrapper
        if (!injected) {
            injected = true
            // The result is discarded: the cast only checks that the component is a
            // PreviewFragmentInjector and throws ClassCastException otherwise; no fields are
            // injected.
            generatedComponent() as PreviewFragmentInjector
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val assoc = componentContext
        // Throws IllegalStateException if a wrapper from an earlier attach belongs to a different
        // activity.
        dagger.hilt.internal.Preconditions.checkState(
            assoc == null || FragmentComponentManager.findActivity(assoc) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponent()              // build wrapper
        if (!injected) {
            injected = true
            generatedComponent() as PreviewFragmentInjector
        }
    }
    /** Returns the generated Hilt component. */
    override fun generatedComponent(): Any {
        // Double-checked under componentLock, so at most one FragmentComponentManager is created
        // for this instance.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return (componentManager)!!.generatedComponent()
    }

    private fun ensureComponent() {
        if (componentContext == null) {
            // Uses super.getContext(), because this class's getContext() calls back into
            // ensureComponent().
            componentContext = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Returns null before attach. After that the wrapper is returned, even once detached if
        // disableGetContextFix was true.
        if (super.getContext() == null && !disableGetContextFix) return null
        ensureComponent()
        return componentContext
    }

    /**
     * Hilt's fragment factory wraps the default one; the activity-scoped view models above use the
     * activity's factory instead.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the given inflater, which onGetLayoutInflater has already cloned onto the
        // Hilt wrapper, sizing against container without attaching.
        val bindingRoot = inflater.inflate(R.layout.fragment_preview, container, false)

        // IcDownload and btnPro are only checked for presence: the layout must contain them, but
        // they are not passed into the binding.
        var i = R.id.IcDownload
        ViewBindings.findChildViewById<View>(bindingRoot, i) as ImageView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(i))
        )
        val btnDownload = ViewBindings.findChildViewById<View>(bindingRoot, R.id.btnDownload) as LinearLayout? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.btnDownload))
        )
        val btnPremium = ViewBindings.findChildViewById<View>(bindingRoot, R.id.btnPremium) as LinearLayout? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.btnPremium))
        )
        ViewBindings.findChildViewById<View>(bindingRoot, R.id.btnPro) as LottieAnimationView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.btnPro))
        )
        val downloadAnim = ViewBindings.findChildViewById<View>(bindingRoot, R.id.downloadAnim) as LottieAnimationView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.downloadAnim))
        )
        val frameLayout = ViewBindings.findChildViewById<View>(bindingRoot, R.id.frameLayout) as FrameLayout? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.frameLayout))
        )
        val icBack = ViewBindings.findChildViewById<View>(bindingRoot, R.id.ic_back) as AppCompatImageView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.ic_back))
        )
        val ivFeedback = ViewBindings.findChildViewById<View>(bindingRoot, R.id.ivFeedback) as ImageView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.ivFeedback))
        )
        val ivPreview = ViewBindings.findChildViewById<View>(bindingRoot, R.id.ivPreview) as ImageFilterView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.ivPreview))
        )
        val lottieGroup = ViewBindings.findChildViewById<View>(bindingRoot, R.id.lottieGroud) as Group? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.lottieGroud))
        )
        // lottieView, titleBar and shimmerLayout are taken as plain Views; shimmerLayout is then
        // bound as a nested ShimmerSmallBinding so that its root can reach the ad call later.
        val lottieView = ViewBindings.findChildViewById<View>(bindingRoot, R.id.lottieView) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.lottieView))
        )
        val previewCard = ViewBindings.findChildViewById<View>(bindingRoot, R.id.preview_card) as MaterialCardView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.preview_card))
        )
        val shimmerIncluded = ViewBindings.findChildViewById<View>(bindingRoot, R.id.shimmerLayout) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.shimmerLayout))
        )
        val shimmerBinding = ShimmerSmallBinding.bind(shimmerIncluded)
        val titleBar = ViewBindings.findChildViewById<View>(bindingRoot, R.id.titleBar) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.titleBar))
        )
        val tvCategory = ViewBindings.findChildViewById<View>(bindingRoot, R.id.tvCategory) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(bindingRoot.getResources().getResourceName(R.id.tvCategory))
        )
        // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's
        // root is another type.
        val bindingObj = FragmentPreviewBinding(
            bindingRoot as ConstraintLayout,
            btnDownload,
            btnPremium,
            downloadAnim,
            frameLayout,
            icBack,
            ivFeedback,
            ivPreview,
            lottieGroup,
            lottieView,
            shimmerBinding,
            titleBar,
            tvCategory
        )
        binding = bindingObj
        return bindingRoot
    }

    override fun onDestroyView() {
        // super runs first here, and then the screen name and ad flag are set.
        super.onDestroyView()
        ScreenState.currentScreen = "downloading"
        AdUtils.adsEnabled = true

        binding?.root?.removeAllViews()
        binding = null
        // Reset shared view model states
        val vm = sharedViewModel.value
        // The view model outlives this view, so resetting both states to IdleState keeps the last
        // swap or download result from reaching the next observer.
        vm.swapResultState.value = IdleState()
        vm.downloadState.value = IdleState()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Every view inflated through this fragment's inflater gets the Hilt
        // FragmentContextWrapper as its context, including the layout in onCreateView.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onPause() {
        super.onPause()
        // permissionRequester stays null until onViewCreated assigns it, so a pause before that cancels
        // nothing.
        permissionRequester?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title falls back to the trending string when the category_name argument is absent.
        binding?.let { binding ->
            binding.tvCategory.setText((arguments?.getString("category_name") ?: getString(R.string.trending)))
        }

        // Taken from the which argument, with an empty value when it is missing.
        whichSource = arguments?.getString("which") ?: ""


        context?.let {
            // Loads resultBitmap from the shared view model; the later diskCacheStrategy(NONE)
            // replaces the DATA strategy from apply(), so the bitmap is not written to the disk
            // cache while the memory cache stays in use.
            val request = Glide.with(it).asBitmap()
                .load(sharedViewModel.value.resultBitmap.value as Bitmap?)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
            // The request is built even without a view, but is sent into ivPreview only when
            // binding is present.
            binding?.let { current -> request.into(current.ivPreview) }
        }

        // The back arrow and the system back both navigate to the main fragment rather than
        // popping the back stack.
        binding?.icBack?.setSafeClickListener {
            findNavController().navigate(R.id.action_previewFragment_to_mainFragment)
        }

        onBackPressed { findNavController().navigate(R.id.action_previewFragment_to_mainFragment) }

        binding?.ivFeedback?.setSafeClickListener { findNavController().navigate(R.id.feedbackFragment) }

        binding?.btnPremium?.setSafeClickListener { findNavController().navigate(R.id.premiumFragmentNew) }

        // Download leads to the premium screen, the same destination as btnPremium.
        binding?.btnDownload?.setSafeClickListener { findNavController().navigate(R.id.premiumFragmentNew) }

        activity?.let { activity ->
            // ad layout
            val nativeAdView = NativeAdMediaInsideBinding.inflate(LayoutInflater.from(context)).root
            // Both returns here exit onViewCreated itself, not just the let block. If the binding
            // or the native_inside string is missing, the btnPremium visibility and permissionRequester
            // below are never set.
            val currentBinding = binding ?: return
            // The native ad view is inflated with the wrapped context; frameLayout is passed as
            // its parent and the shimmer root as the constraint layout, while
            // AdHelper.nativeDownloadEnabled and the native_inside unit id are handed over as they
            // stand.
            AdHelper.loadNativeAdForDownloadScreenFromBinding(
                activity = activity,
                nativeAdView = nativeAdView,
                parentLayout = currentBinding.frameLayout,
                constraintLayout = currentBinding.shimmerLayout.root,
                enabled = AdHelper.nativeDownloadEnabled,
                adUnitId = context?.getString(R.string.native_inside) ?: return
            )
        }

        // Read once per view creation, so a change to AppController.isPremium while this view is
        // shown does not update the button.
        binding?.btnPremium?.visibility = if (AppController.isPremium) View.GONE else View.VISIBLE

        // The first callback does nothing; the second, for non-premium users only, shows an
        // interstitial whose callback pops the back stack, and for premium users it does nothing.
        permissionRequester = GalleryPermissionRequester(
            this,
            { },
            {
                if (!AppController.isPremium) {
                    activity?.let {
                        AdHelper.showInterAd(it) { findNavController().popBackStack() }
                    }
                }
            }
        )
    }
}
