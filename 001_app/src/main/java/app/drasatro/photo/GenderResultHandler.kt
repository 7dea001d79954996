/*
 * Receives results for the home fragment, either as an activity-result callback or as a
 * fragment-result listener. With index 0 it takes the crop result and, on success, shows the
 * progress dialog and loads the cropped photo on the IO dispatcher. With any other index it takes
 * a picked Uri and runs TaskRunnable 9 on the main thread one second later. onFragmentResult
 * ignores the index and hides the blur overlay.
 */
package app.drasatro.photo

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import app.tasks2.TaskRunnable
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment
import com.yalantis.ucrop.UCrop
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GenderResultHandler(private val fragment: DrasaTroHomeFragment, private val index: Int) : FragmentResultListener, ActivityResultCallback<Any?> {
    override fun onActivityResult(param: Any?) {
        when (index) {
            0 -> {
                val result = param as ActivityResult
                val intent = result.data
                // -1 is Activity.RESULT_OK, and any code other than -1 and 96 is ignored.
                if (result.resultCode == -1) {
                    // The data intent is asserted non-null before UCrop reads the output Uri from
                    // it, and a null output Uri leaves the screen unchanged.
                    val resultUri = UCrop.getOutput(intent!!)
                    if (resultUri != null) {
                        fragment.progressDialog?.showBlurred()
                        fragment.lifecycleScope.launch(Dispatchers.IO, block = LoadCroppedPhotoTask(fragment, resultUri))
                    }
                } else if (result.resultCode == 96) {
                    // Result code UCrop uses for a failed crop
                    val cropError = UCrop.getError(intent!!)
                    if (cropError != null) {
                        cropError.printStackTrace()
                    }
                }
            }
            else -> {
                // A null Uri skips both the progress dialog and the delayed task.
                val it = param as Uri?
                if (it != null) {
                    fragment.progressDialog?.showBlurred()
                    // The one-second delay runs on the main looper and is not tied to the
                    // fragment's lifecycle.
                    Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(9, fragment, it), 1000)
                }
            }
        }
    }

    override fun onFragmentResult(requestKey: String, param: Bundle) {
        // 8 is View.GONE, and neither requestKey nor the bundle is read.
        fragment.binding!!.subscriptionIds.setVisibility(8)
    }
}
