/*
 * Shows a picked photo and lets the user switch the large template view between the original, a
 * male rendering and a female rendering. A rendering that is already cached as a bitmap is shown
 * at once. Otherwise, if the network is up, a gender-specific model download is requested through
 * the activity-scoped DalriRoViewModel. That view model's isLoading flow drives the processing
 * dialog, the screen tag and the global ads switch, and its swappedImage flow puts each result
 * into the template view. Glide is set up before any listener can load an image, and on view
 * destruction it is cleared while the binding still exists.
 */
package com.brilaro.aifaceswap.ui.drasaTro

import app.ads3.AdHelper
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ads.util.AdUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.brilaro.aifaceswap.R
import common.ErrorHandler
import common.NativeAdBinding
import dagger.hilt.android.AndroidEntryPoint
import app.imageprocessing.ProcessingDialog
import dialog.SharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogHolder as AppLogger
import screen.ScreenState
import utils.getTouchedChildIndex
import app.support.hide
import utils.logInfo
import app.support.setOnClick
import app.support.showSingleToast
import viewbinding.FragmentGenderChangerBinding
import app.dalriro.DalriRoViewModel
import app.drasatro.photo.GenderImageLoadTask
import app.drasatro.photo.GenderLifecycleLauncher
import app.drasatro.photo.GenderTemplateLoader

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class DrasaTroFragment : Hilt_DrasaTroFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so the `!!` uses are only valid between
     * those two calls.
     */
    internal var binding: FragmentGenderChangerBinding? = null
    internal val viewModel: DalriRoViewModel by activityViewModels()
    private val sharedViewModel: SharedViewModel by activityViewModels()
    internal var loadingDialog: ProcessingDialog? = null
    private var stateCollectJob: Job? = null
    private var resultCollectJob: Job? = null
    internal var imageUri: Uri? = null
    internal var isMale: Boolean = false


    /**
     * Cached renderings reused by loadGenderImage; cleared with the view, so a new view has to
     * fetch them again.
     */
    internal var maleBitmap: Bitmap? = null
    internal var femaleBitmap: Bitmap? = null

    private var glideRequests: RequestManager? = null


    // --------------------------------------------------------
    // LIFECYCLE
    // --------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentGenderChangerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(v: View, b: Bundle?) {
        super.onViewCreated(v, b)

        // ---------------- GLIDE (Setup first) ----------------
        glideRequests = Glide.with(this)

        // Every card click ends in updateCardStrokes, so exactly one card is outlined after each
        // selection.
        binding!!.apply {

            // Click Listeners
            btnBack.setOnClick { findNavController().navigateUp() }
            femaleCard.setOnClick { loadGenderImage(false) }
            maleCard.setOnClick { loadGenderImage(true) }
            originalCard.setOnClick { ivOriginal.performClick() }
            ivOriginal.setOnClick {
                imageUri?.let { loadImageInto(it, ivTemplate) }
                updateCardStrokes(original = true)
            }
            btnSave.setOnClick {
                val touchedIndex = frameLayout.getTouchedChildIndex()
                logInfo("asdadadad:::${touchedIndex}")
            }
        }

        // The picked photo comes as the imageUri argument: it is shown as the original and kept
        // to restore after an error.
        imageUri = arguments?.getString("imageUri")?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        // An absent or empty argument leaves imageUri null, so no initial load runs.
        imageUri?.let { uri ->
            viewLifecycleOwner.lifecycleScope.launch { GenderImageLoadTask(this@DrasaTroFragment, uri).load() }
        }
        // Upload states reach the result and error handlers while the view exists.
        viewLifecycleOwner.lifecycleScope.launch { GenderLifecycleLauncher(this@DrasaTroFragment).launch() }

        // Start observing flows
        stateCollectJob?.cancel()
        // Any earlier collector is cancelled before a new one starts, so a recreated view never
        // has two collectors driving the dialog.
        stateCollectJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collect { loading ->
                if (loading) showLoadingDialog() else dismissLoadingDialog()
            }
        }

        resultCollectJob?.cancel()
        resultCollectJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.swappedImage.collect { swapped ->
                if (!swapped.isNullOrEmpty()) {
                    // If the binding is already gone, this emission is skipped. After a result is
                    // shown, imageUri is cleared, so the original card then only moves the
                    // outline, and later loading passes Uri.EMPTY to GenderTemplateLoader.
                    loadImageInto(swapped, binding?.ivTemplate ?: return@collect)
                    imageUri = null
                }
            }
        }


        // Load Native Ad
        activity?.let {
            val nativeAd = NativeAdBinding.inflate(LayoutInflater.from(context)).root
            val frameLayout = binding!!.frameLayout
            val shimmer = binding!!.shimmerLayout.root
            // This screen gates its native ad with nativeLanguageEnabled; the ad only loads while
            // both activity and context are attached.
            val isEnabled = AdHelper.nativeLanguageEnabled

            context?.getString(R.string.native_inside)?.let { adId ->
                AdHelper.populateNativeAd(it, nativeAd, frameLayout, shimmer, adId, isEnabled)
            }
        }
    }

    // Gives the selected card a stroke and clears the others
    internal fun updateCardStrokes(original: Boolean = false, male: Boolean = false, female: Boolean = false) {
        // All flags default to false, so for example updateCardStrokes(male = true) gives widths
        // 0, 3, 0 and clears the other two cards.
        binding!!.originalCard.strokeWidth = if (original) 3 else 0
        binding!!.maleCard.strokeWidth = if (male) 3 else 0
        binding!!.femaleCard.strokeWidth = if (female) 3 else 0
    }

    // --------------------------------------------------------
    // GLIDE HELPERS
    // --------------------------------------------------------
    internal fun loadImageInto(source: Any, target: ImageView) {
        try {
            // The source may be any Glide model, such as a Uri, a String or a Bitmap. The same
            // drawable serves as placeholder and error image. If glideRequests is null (before
            // onViewCreated or after onDestroyView), the safe calls make this a no-op.
            glideRequests?.asDrawable()?.load(source)
                ?.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                ?.placeholder(R.drawable.image_changer_intro)
                ?.error(R.drawable.image_changer_intro)
                ?.dontAnimate()
                ?.into(target)
        } catch (e: Exception) {
            // Exceptions are only reported here and never rethrown, so a failed load leaves the
            // previous image in place.
            AppLogger.tag("DrasaTroFragment")
            ErrorHandler.reportError()
        }
    }

    /**
     * Loads a cached bitmap for the chosen gender, or requests the matching model download; with
     * no network it only shows a toast and leaves isMale unchanged.
     */
    private fun loadGenderImage(male: Boolean) {
        // Use the already generated bitmap if there is one
        val bitmap = if (male) maleBitmap else femaleBitmap

        if (bitmap != null) {
            loadImageInto(bitmap, binding!!.ivTemplate)
            isMale = male
            // The save button is hidden whenever a cached rendering is shown.
            binding!!.btnSave.hide()
            if (male) {
                updateCardStrokes(male = true)
            } else {
                updateCardStrokes(female = true)
            }
            return
        }

        // Otherwise check network connectivity before hitting viewModel
        if (AdUtils.isNetworkAvailable) {
            isMale = male

            val genderModel = if (male) "male.pth" else "female.pth"

            // Uses the fragment's lifecycleScope rather than the view's, so the download request
            // is not cancelled when only the view is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                // Fetch the model for the selected gender
                viewModel.downloadTFLiteModel(modelName = genderModel)
            }
        } else {
            activity?.let {
                it.showSingleToast(getString(R.string.no_internet_connection))
            }
        }
    }

    private fun showLoadingDialog() {
        // Only acts when no dialog is showing, so repeated true emissions do not start a second
        // GenderTemplateLoader.
        if (loadingDialog?.isShowing != true) {
            ScreenState.tag = "processing_screen"

            // Ads stay off until dismissLoadingDialog or onDestroyView turns them back on.
            AdUtils.adsEnabled = false
            lifecycleScope.launch { GenderTemplateLoader(this@DrasaTroFragment, imageUri ?: Uri.EMPTY).load() }
        }
    }

    /**
     * Resets the screen tag and the ads switch even when no dialog is showing. It nulls the dialog
     * so that the next showLoadingDialog passes its isShowing check.
     */
    internal fun dismissLoadingDialog() {
        ScreenState.tag = "gender_changing"
        AdUtils.adsEnabled = true

        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    // --------------------------------------------------------
    // LIFECYCLE
    // --------------------------------------------------------
    override fun onDestroyView() {
        // Reset Tag first
        ScreenState.tag = "gender_changing"
        // These resets come first so the global state is restored even if a later step throws.
        AdUtils.adsEnabled = true

        // Cancel coroutine jobs
        stateCollectJob?.cancel()
        // The collectors are cancelled before the binding is nulled, so neither can touch a
        // destroyed view or reopen the dialog.
        resultCollectJob?.cancel()

        // Dismiss loading dialog before nullifying binding
        dismissLoadingDialog()


        // Clear Glide requests while binding is still set
        try {
            binding?.apply {
                glideRequests?.clear(ivTemplate)
                glideRequests?.clear(ivOriginal)
            }
        } catch (e: Exception) {
            Log.e("DrasaTroFragment", "Error clearing Glide requests", e)
        }

        // Nullify Glide reference
        glideRequests = null


        maleBitmap = null
        femaleBitmap = null
        imageUri = null


        // Child views are detached before the binding reference is dropped.
        binding?.root?.removeAllViews()

        // Finally, nullify binding and call super
        binding = null
        super.onDestroyView()
    }

    // Lifecycle state handlers for Glide
    override fun onResume() {
        super.onResume()
        // Paused and resumed requests follow the fragment's visibility; both calls are no-ops once
        // glideRequests is nulled.
        glideRequests?.resumeRequests()
    }

    override fun onPause() {
        super.onPause()
        glideRequests?.pauseRequests()
    }
}
