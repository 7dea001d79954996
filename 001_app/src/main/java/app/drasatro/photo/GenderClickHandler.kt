/*
 * Handles clicks on the home screen, and the constructor index picks the action. Index 0 navigates
 * back, and 1 opens a media chooser sheet with the screen blurred behind it. Any other index
 * treats the parameter as a Uri and starts cropping it. invoke always returns Unit, so the handler
 * can serve as a Function1 callback.
 */
package app.drasatro.photo

import android.net.Uri
import android.view.ViewGroup
import app.callbacks.GenderHomeMediaListener
import app.imageprocessing.MediaChooserBottomSheet
import app.support.startImageCrop
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import androidx.navigation.fragment.NavHostFragment

class GenderClickHandler(private val fragment: DrasaTroHomeFragment, private val index: Int) : Function1<Any?, Any> {
    override fun invoke(param: Any?): Any {
        when (index) {
            0 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            1 -> {
                val sheet = MediaChooserBottomSheet()
                sheet.actionListener = GenderHomeMediaListener(fragment, 6)
                sheet.show(fragment.parentFragmentManager, "ageIntro")
                // The activity's content view is the blur source, and the window background fills
                // each frame before blurring; if the activity is gone, both stay null and no blur
                // is set up.
                val roottt = fragment.activity?.window?.decorView
                val radiusViewGroup = roottt?.findViewById<ViewGroup>(android.R.id.content)
                val windowBackground = roottt?.background
                // Blur the screen content behind the bottom sheet
                fragment.binding?.let {
                    if (radiusViewGroup != null) {
                        it.subscriptionIds.setupWith(radiusViewGroup).setFrameClearDrawable(windowBackground).setBlurRadius(20f)
                        // 0 is View.VISIBLE, and GenderResultHandler later sets the same view to
                        // 8, which is View.GONE.
                        fragment.binding!!.subscriptionIds.setVisibility(0)
                    }
                }
                // Bound to the view lifecycle. GenderResultHandler.onFragmentResult hides the blur overlay again.
                fragment.parentFragmentManager.setFragmentResultListener("dismiss_key", fragment.viewLifecycleOwner, GenderResultHandler(fragment, 2))
            }
            2 -> {
                // param must be a non-null Uri here, or the cast throws.
                val uri = param as Uri
                fragment.startImageCrop(uri, fragment.cropImageLauncher)
            }
            else -> {
                val uri = param as Uri
                fragment.startImageCrop(uri, fragment.cropImageLauncher)
            }
        }
        return Unit
    }
}
