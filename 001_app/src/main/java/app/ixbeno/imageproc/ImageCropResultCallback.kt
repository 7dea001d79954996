/*
 * Serves the age intro screen in two roles: result callback for the crop activity, and fragment
 * result listener that hides the blur view. A successful crop shows the blurred progress dialog
 * and launches ProcessImageCoroutine with the output Uri on the fragment's lifecycle scope. A
 * cancelled crop returns silently, and a crop error only prints its stack trace.
 */
package app.ixbeno.imageproc

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment
import com.yalantis.ucrop.UCrop
import eightbitlab.com.blurview.BlurView
import kotlinx.coroutines.launch

class ImageCropResultCallback(private val fragment: AgeIntroFragment) : ActivityResultCallback<ActivityResult>, FragmentResultListener {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        val resultCode = result.resultCode
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode == UCrop.RESULT_ERROR) {
                val error = UCrop.getError(data!!)
                error?.printStackTrace()
            }
            return
        }
        // A null output Uri skips processing and leaves the progress dialog hidden.
        UCrop.getOutput(data!!)?.let { uri ->
            fragment.progressDialog?.showBlurred()
            // The same Uri is passed for both arguments, and the job is cancelled when the
            // fragment's lifecycle ends.
            fragment.lifecycleScope.launch(block = ProcessImageCoroutine(fragment, uri, uri))
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        (fragment.getBinding().blurView as BlurView).visibility = View.GONE
    }
}
