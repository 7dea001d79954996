/*
 * Reacts to a launched activity's result by showing a success or failure toast and, on RESULT_OK,
 * popping the preview fragment off the navigation stack; the result field picks one of two message
 * sets.
 */
package app.preview

import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.fragment.findNavController
import com.brilaro.aifaceswap.ui.previewCreations.PreviewCreationsFragment

class DeleteResultCallback(
    val fragment: PreviewCreationsFragment,
    val result: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {

        // Mode 0 pops the back stack before its toast, while any other mode acts only while the
        // fragment has a context and toasts before popping.
        when (this.result) {
            0 -> {
                // Any result code other than RESULT_OK, including a cancel, counts as a failure.
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.findNavController().popBackStack()
                    Toast.makeText(fragment.context, "Image deleted successfully", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.context, "Failed to delete image", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.context?.let {
                        Toast.makeText(it, "File deleted", Toast.LENGTH_SHORT).show()
                        fragment.findNavController().popBackStack()
                    }
                } else {
                    fragment.context?.let {
                        Toast.makeText(it, "File not deleted", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
