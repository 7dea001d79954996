/*
 * Dispatches GalbeRioFragment's click, reward and picked-image callbacks by the constructor's
 * kind, casting the argument to the type that kind expects. Kinds 0 and 1 open the media chooser
 * for the first or second image and register a CropResultListener on the dismiss_key fragment
 * result. Kind 2 swaps the two selected images, and kinds 3 and 4 call swapImages when the network
 * is up. Kind 5 navigates up, kind 6 logs an analytics event, and the remaining kinds start a crop
 * of the picked Uri.
 */
package app.galberio.decode

import ads.util.AdUtils
import android.net.Uri
import android.view.View
import android.widget.Toast
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.imageprocessing.MediaChooserBottomSheet
import app.listeners.FirstPhotoChoiceListener
import app.listeners.SecondPhotoChoiceListener
import app.state.ResetState
import app.support.startImageCrop
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment

class GalbeRioActions(
    private val fragment: GalbeRioFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                o as View
                MediaChooserBottomSheet().apply {
                    actionListener = FirstPhotoChoiceListener(fragment, 6)
                }.show(fragment.parentFragmentManager, "facewswap")
                fragment.applyBlur()
                // Registering on the parent FragmentManager with the same key replaces any
                // listener set for dismiss_key earlier, and the viewLifecycleOwner removes it when
                // the fragment's view is destroyed.
                fragment.parentFragmentManager.setFragmentResultListener("dismiss_key",
                    fragment.viewLifecycleOwner,
                    CropResultListener(fragment, 3)
                )
            }

            1 -> {
                o as View
                MediaChooserBottomSheet().apply {
                    actionListener = SecondPhotoChoiceListener(fragment, 6)
                }.show(fragment.parentFragmentManager, "facewswap")
                fragment.applyBlur()
                fragment.parentFragmentManager.setFragmentResultListener("dismiss_key",
                    fragment.viewLifecycleOwner,
                    CropResultListener(fragment, 2)
                )
            }

            2 -> {
                o as View
                // Both Uris are read into locals before either setter runs, so the second setter
                // receives the original first Uri. For example, first u1 and second u2 become
                // first u2 and second u1, with views A and B showing u2 and views C and D showing
                // u1.
                val firstImage = fragment.viewModel.firstImageUri.value
                val secondImage = fragment.viewModel.secondImageUri.value

                if (firstImage != null && secondImage != null) {
                    fragment.viewModel.onFirstImageSelected(secondImage)
                    fragment.viewModel.onSecondImageSelected(firstImage)

                    fragment.binding?.let {
                        it.imageA.setImageURI(secondImage)
                        it.imageC.setImageURI(firstImage)

                        it.imageB.setImageURI(secondImage)
                        it.imageD.setImageURI(firstImage)
                    }
                } else {
                    // With either image missing nothing changes, and only a fixed English toast is
                    // shown.
                    Toast.makeText(
                        fragment.context,
                        "Both images must be selected to swap",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            3 -> {
                o as View
                SecondPhotoChoiceListener.trace(arrayOf())
                if (AdUtils.isNetworkAvailable) {
                    fragment.isBannerLoaded = false
                    // The observer is detached from stateLiveDataRef, the event is reset to
                    // ResetState, swapImages starts, and only then is the observer attached to
                    // eventLiveDataRef. Without a context the reset still happens, but swapImages
                    // is not called and nothing is observed.
                    fragment.viewModel.stateLiveDataRef.removeObserver(fragment.galbeRioObserver)
                    fragment.viewModel.eventLiveData.value = ResetState()
                    fragment.context?.let { ctx ->
                        fragment.viewModel.swapImages(ctx as FragmentContextWrapper)
                        // Observing again with the same observer and the same viewLifecycleOwner,
                        // as on a repeated tap, does not add a second LiveData registration.
                        fragment.viewModel.eventLiveDataRef.observe(
                            fragment.viewLifecycleOwner,
                            fragment.galbeRioObserver
                        )
                    }
                } else {
                    // When offline no state changes; the toast needs a context, so a detached
                    // fragment shows nothing.
                    fragment.context?.let { ctx ->
                        Toast.makeText(
                            ctx,
                            fragment.getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            4 -> {
                o as View
                if (AdUtils.isNetworkAvailable) {
                    fragment.isBannerLoaded = false
                    fragment.viewModel.stateLiveDataRef.removeObserver(fragment.galbeRioObserver)
                    fragment.viewModel.eventLiveData.value = ResetState()
                    fragment.context?.let { ctx ->
                        fragment.viewModel.swapImages(ctx as FragmentContextWrapper)
                        fragment.viewModel.eventLiveDataRef.observe(
                            fragment.viewLifecycleOwner,
                            fragment.galbeRioObserver
                        )
                    }
                } else {
                    fragment.context?.let { ctx ->
                        Toast.makeText(
                            ctx,
                            fragment.getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            5 -> {
                o as View
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp()
            }

            6 -> {
                // The Boolean is used only for the cast; its value does not change the event that
                // is logged.
                o as Boolean
                AdUtils.logAnalyticsEvent(fragment.firebaseAnalytics, "face_swap_rewarded_loaded")
            }

            // Kinds 7 and 9 crop into pickFirstImageLauncher; kind 8 and every unlisted kind, such
            // as 10 or -1, crop into pickSecondImageLauncher.
            7 -> {
                o as Uri
                startImageCrop(fragment, o, fragment.pickFirstImageLauncher)
            }

            8 -> {
                o as Uri
                startImageCrop(fragment, o, fragment.pickSecondImageLauncher)
            }

            9 -> {
                o as Uri
                startImageCrop(fragment, o, fragment.pickFirstImageLauncher)
            }

            else -> {
                o as Uri
                startImageCrop(fragment, o, fragment.pickSecondImageLauncher)
            }
        }
    }
}
