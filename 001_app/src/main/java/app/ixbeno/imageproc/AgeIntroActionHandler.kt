/*
 * Handles actions for the age intro screen, with index choosing the branch. Indexes 0 and 1 treat
 * the argument as a picked image Uri and start cropping it with the fragment's result launcher, 2
 * navigates up, and any other index opens the media chooser sheet and blurs the screen behind it.
 * The blur is cleared through ImageCropResultCallback once a result arrives under dismiss_key.
 */
package app.ixbeno.imageproc

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.imageprocessing.MediaChooserBottomSheet
import app.support.startImageCrop
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment
import eightbitlab.com.blurview.BlurView
import wrapper.FragmentActionListener

class AgeIntroActionHandler(
    private val fragment: AgeIntroFragment,
    private val index: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (index) {
            0, 1 -> {
                // p1 must be a non-null Uri here, or the cast throws.
                val uri = p1 as Uri
                fragment.startImageCrop(uri, fragment.activityResultLauncher)
            }

            2 -> {
                fragment.findNavController().navigateUp()
            }

            else -> {
                val bottomSheet = MediaChooserBottomSheet()
                bottomSheet.actionListener = FragmentActionListener(fragment)
                bottomSheet.show(fragment.parentFragmentManager, "ageIntro")

                // Blur the screen content behind the bottom sheet.
                val rootView = fragment.activity?.window?.decorView
                // BlurView samples the activity's content container and clears each frame with the
                // window background, using a radius of 20.
                val rootViewContainer: ViewGroup? =
                    rootView?.findViewById(android.R.id.content)
                val windowBackground = rootView?.background
                val binding = fragment.getBinding()
                // The blur is set up and shown only when the content container is found; the
                // result listener below is registered either way.
                if (rootViewContainer != null) {
                    (binding.blurView as BlurView).setupWith(rootViewContainer)
                        .setFrameClearDrawable(windowBackground)
                        .setBlurRadius(20f)
                    (fragment.getBinding().blurView as BlurView).visibility = View.VISIBLE
                }
                // ImageCropResultCallback hides the blur view again from its onFragmentResult callback.
                fragment.parentFragmentManager.setFragmentResultListener(
                    "dismiss_key", fragment.viewLifecycleOwner,
                    ImageCropResultCallback(fragment)
                )
            }
        }
    }
}
