/*
 * Reacts to each Resource state emitted during processing and drives the matching UI on one of two
 * screens, picked by kind. On the age-changing screen, LoadingEvent opens a single processing
 * dialog. There, ResultEvent stores the bitmap under the selected age label and shows it with a
 * tip, unless shouldReload is set, and ErrorEvent puts the selection back on the original image.
 * On the face-swap screen, ResultEvent hands the swapped bitmap and both inputs to the view
 * models, then shows an ad or navigates to the preview. There, LoadingEvent opens a processing
 * dialog and ErrorEvent closes it. IdleEvent does nothing on either screen, and any other Resource
 * throws UnknownScaleException.
 */
package app.ixbeno.imageproc

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.ads3.AdHelper
import events.ErrorEvent
import events.IdleEvent
import events.LoadingEvent
import events.Resource
import events.ResultEvent
import app.galberio.decode.GalbeRioActions
import app.galberio.decode.GalbeRioCallbacks
import app.flow2.ContextFolder
import app.rewardad.AdHost
import app.service.UnknownScaleException
import app.support.safeNavigate as navigateSafely
import app.support.showSingleToast
import app.tasks3.TaskRunnable
import app.util.config.ProcessingDialogDefaults
import ads.util.drawableToBitmap
import logging.LogHolder
import com.bumptech.glide.Glide
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import java.util.Objects

/**
 * Kind 0 casts the fragment to AgeChangingFragment and any other kind casts it to
 * GalbeRioFragment. A mismatched pair throws ClassCastException on the first change.
 */
class ResourceObserver(private val fragment: Fragment, private val kind:Int):Observer<Resource>{
    /**
     * The kind switch and the cast run on every emission, not once at construction.
     */
    override fun onChanged(resource: Resource) {
        when(kind){
            0->{
                val ageChangingFragment = fragment as AgeChangingFragment

                when (resource) {
                    is LoadingEvent -> {
                        // Create and show the progress dialog if there is none yet
                        if (ageChangingFragment.progressDialog == null) {
                            // Without an attached activity no dialog is built and progressDialog
                            // stays null, so the next LoadingEvent tries again.
                            ageChangingFragment.activity?.let { activity ->
                                val bitmap = ageChangingFragment.ageItems[ageChangingFragment.previousIndex].bitmap
                                // imageUri can be null here; Uri.EMPTY is passed in its place
                                // below.
                                val imageUri = ageChangingFragment.args.value.imageUri
                                // The dialog gets the bitmap of the item at previousIndex.
                                // AgeChangingFragmentAction with kind 3 falls into its reset
                                // branch and is handed in as the dialog's action.
                                ageChangingFragment.progressDialog = ProcessingDialogDefaults.createProcessingDialog(
                                    60,
                                    bitmap,
                                    null,
                                    null,
                                    imageUri ?: Uri.EMPTY,
                                    ageChangingFragment,
                                    activity,
                                    null,
                                    AgeChangingFragmentAction(ageChangingFragment, 3)
                                ).also { dialog ->
                                    dialog.showWithAnimation()
                                }
                            }
                        }
                    }

                    is ResultEvent -> {
                        // Check if shouldReload is false to proceed
                        if (!ageChangingFragment.shouldReload) {
                            // Dismiss the progress dialog if it's currently showing
                            if (ageChangingFragment.progressDialog?.isShowing == true) {
                                ageChangingFragment.progressDialog?.dismiss()
                                // Clearing the field matters because the loading branch builds a
                                // dialog only when progressDialog is null; otherwise no dialog
                                // would appear on the next run.
                                ageChangingFragment.progressDialog = null
                            }
                            // Map age labels to their corresponding bitmaps
                            when (ageChangingFragment.selectedAgeLabel) {
                                "cool_old" -> ageChangingFragment.coolOldBitmap = resource.data!! as Bitmap
                                "old" -> ageChangingFragment.oldBitmap = resource.data!! as Bitmap
                                "baby" -> ageChangingFragment.childBitmap = resource.data!! as Bitmap
                                "teen" -> ageChangingFragment.teenBitmap = resource.data!! as Bitmap
                                "adult" -> ageChangingFragment.adultBitmap = resource.data!! as Bitmap
                            }

                            // Update the preview image
                            ageChangingFragment.binding?.let { binding ->
                                val previewImage = binding.previewImage
                                // The old image is removed before Glide's load finishes. A label
                                // outside the five cases above stores nothing, yet the result is
                                // still shown.
                                previewImage.setImageBitmap(null)
                                LogHolder.logger.logArgs()
                                // For the five known labels, a null or non-Bitmap result has
                                // already thrown at the data!! cast above. Only an unknown label
                                // reaches here with such data.
                                val result = resource.data
                                Objects.toString(result)
                                LogHolder.logger.logLine()
                                // Without a context, the preview stays cleared and the tip keeps
                                // its previous visibility and listener.
                                ageChangingFragment.context?.let { context ->
                                    // Load the new image with Glide
                                    Glide.with(context)
                                        .asBitmap()
                                        .load(result as Bitmap?)
                                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                                        .into(previewImage)
                                    // Show the tip that opens the preview
                                    binding.tipBinding.tipText.visibility = View.VISIBLE
                                    // The listener is replaced on every result. It hands the shown
                                    // result to the preview, shows the after-processing interstitial,
                                    // then opens the preview (ActionClickListener kind 0).
                                    ageChangingFragment.binding?.tipBinding?.tipText?.setOnClickListener(ActionClickListener(ageChangingFragment, 0))
                                }
                            }

                        }
                    }

                    is ErrorEvent -> {
                        // Handle error event
                        Log.d("APi_Error", resource.error.toString())
                        // This repeats the selection and image reset of
                        // AgeChangingFragmentAction's fallback kind, but leaves resourceState and
                        // processingJob as they are. Only index 0, the original entry, ends up
                        // selected.
                        ageChangingFragment.resetSelection()
                        ageChangingFragment.activity?.let {
                            it.showSingleToast(ageChangingFragment.getString(R.string.something_went_wrong))
                        }
                        ageChangingFragment.ageItems.forEachIndexed { index, ageItem ->
                            ageItem.selected = (index == 0) // set first as selected
                        }
                        // If originalBitmap is null, the preview keeps whatever it showed last.
                        ageChangingFragment.originalBitmap?.let {
                            Log.d("Age_Changing", "setting bitmap selected ")
                            // set bitmap to default
                            ageChangingFragment.binding?.previewImage?.setImageBitmap(it)
                        }
                    }

                    is IdleEvent -> {}
                    else -> throw UnknownScaleException()

                }


            }
            else->{
                LogHolder.logger.logArgs()
                val galbeRioFragment = fragment as GalbeRioFragment
                when (resource) {
                    is ResultEvent -> {
                        val bitmap = resource.data
                        Log.d("Face_Swapping", "Resource success $bitmap")
                        // While isBannerLoaded is true, the result is dropped: no view-model
                        // update, ad or navigation follows.
                        if (galbeRioFragment.isBannerLoaded) return
                        Log.d("Face_Swapping", "Face Swap success resource data= $bitmap")
                        // TaskRunnable with kind 4 is posted before the null check below, so it
                        // runs even when data is null. Nothing is posted when the fragment has no
                        // activity.
                        galbeRioFragment.activity?.runOnUiThread(TaskRunnable(galbeRioFragment, 4))
                        // send bitmap to viewmodel
                        (bitmap as Bitmap?)?.let {
                            // Both inputs are read back from the ImageView drawables, so they
                            // match what is displayed; a view without a drawable gives null.
                            val state = galbeRioFragment.adViewModel.value
                            val sourceBitmap =
                                galbeRioFragment.binding?.sourceImage?.drawable?.let { it1 ->
                                    drawableToBitmap(
                                        it1
                                    )
                                }
                            state.targetBitmap =
                                galbeRioFragment.binding?.targetImage?.drawable?.let { it1 ->
                                    drawableToBitmap(
                                        it1
                                    )
                                }
                            state.sourceBitmap = sourceBitmap
                            // The swapped bitmap is stored before the branch below, so it is set
                            // whichever of the three paths runs.
                            galbeRioFragment.viewModel.setSwappedBitmap(it)

                            // These three paths exclude each other: a default ad when
                            // showFaceSwapInter, a rewarded ad when rewardedStartSwapEnabled, otherwise
                            // direct navigation. On the ad paths, the next step is left to
                            // GalbeRioCallbacks and GalbeRioActions.
                            if (AdHelper.showFaceSwapInter) {
                                // On either ad path, a missing activity means nothing happens, not
                                // even navigation.
                                galbeRioFragment.activity?.let {
                                    AdHelper.loadDefaultAd(
                                        it,
                                        galbeRioFragment.getString(R.string.start_swapping_button_inter),
                                        AdHelper.interStartSwapEnabled,
                                        GalbeRioCallbacks(galbeRioFragment, 0)
                                    )
                                }
                            } else if (AdHelper.rewardedStartSwapEnabled) {
                                galbeRioFragment.activity?.let {
                                    val adHost = AdHost(it, "face_swap")
                                    // Two rewarded-ad steps come from GalbeRio types:
                                    // GalbeRioCallbacks with kind 1 and GalbeRioActions with kind
                                    // 6. ContextFolder with kind 4 is passed as a function
                                    // reference.
                                    AdHost.showRewardedAd(
                                        galbeRioFragment.getString(R.string.start_swapping_button_rewarded),
                                        adHost,
                                        GalbeRioCallbacks(galbeRioFragment, 1),
                                        GalbeRioActions(galbeRioFragment, 6),
                                        ContextFolder(4)::invoke,
                                        AdHelper.rewardedStartSwapEnabled
                                    )

                                }


                            } else {
                                // The bundle tags the navigation with which = face_swap, the
                                // counterpart of age_changing sent from the age screen.
                                galbeRioFragment.navigateSafely(
                                    R.id.action_galbeRioFragment_to_previewFragment,
                                    R.id.galbeRioFragment,
                                    Bundle().apply { putString("which", "face_swap") }
                                )
                            }
                        }
                    }

                    is ErrorEvent -> {
                        // Handle the error and dismiss the dialog if it's still shown
                        if (galbeRioFragment.adsManager?.isShowing == true) {
                            galbeRioFragment.adsManager?.dismiss()
                            // Nulling the field lets a later LoadingEvent build a fresh dialog,
                            // because that branch checks for null.
                            galbeRioFragment.adsManager = null
                        }
                        galbeRioFragment.activity?.let {
                            it.showSingleToast(
                                galbeRioFragment.getString(
                                    R.string.something_went_wrong
                                ))
                        }
                    }

                    is LoadingEvent -> {
                        // Both URIs are read before the null check but used only when a dialog is
                        // built; a missing one becomes Uri.EMPTY.
                        val sourceUri =
                            galbeRioFragment.viewModel.sourceUri.value as Uri?
                        val targetUri =
                            galbeRioFragment.viewModel.targetUri.value as Uri?
                        if (galbeRioFragment.adsManager == null) {
                            // Only one dialog is kept in adsManager, so repeated LoadingEvents do
                            // nothing while it exists. Unlike the age screen, no bitmap is given.
                            // The target and source URIs fill the third and fourth arguments, and
                            // GalbeRioCallbacks with kind 2 takes the last.
                            galbeRioFragment.activity?.let { activity ->
                                galbeRioFragment.adsManager = ProcessingDialogDefaults.createProcessingDialog(
                                    212,
                                    null,
                                    targetUri ?: Uri.EMPTY,
                                    sourceUri ?: Uri.EMPTY,
                                    null,
                                    galbeRioFragment,
                                    activity,
                                    null,
                                    GalbeRioCallbacks(galbeRioFragment, 2)
                                ).also { dialog ->
                                    dialog.showWithAnimation()
                                }
                            }
                        }
                    }

                    is IdleEvent -> {
                        // No operation for idle state
                    }

                    else -> {
                        // A new Resource subtype needs a branch in both kinds, or onChanged throws
                        // here and in the age branch.
                        throw UnknownScaleException()
                    }
                }

            }
        }
    }

}
