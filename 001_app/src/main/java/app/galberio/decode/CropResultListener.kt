/*
 * Handles the outcome of a uCrop activity and of a fragment result for GalbeRioFragment, and the
 * constructor's kind picks the behaviour. As an ActivityResultCallback it reads the crop result
 * code and data. It then either shows the fragment's blurred loading dialog and starts a coroutine
 * in the fragment's lifecycleScope that receives the cropped Uri, or shows an error dialog through
 * showResultDialog. As a FragmentResultListener it hides the binding's loadingLayout and ignores
 * the key and bundle. Kind 0 passes the Uri to loadAndScreenImage; every other kind passes it to
 * loadAndClassifyImage.
 */
package app.galberio.decode

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.launch

/**
 * One listener serves several roles; the same kind value picks the branch in both callbacks.
 * GalbeRioActions creates it with kinds 2 and 3.
 */
class CropResultListener(
    private val fragment: GalbeRioFragment,
    private val kind: Int,
) : ActivityResultCallback<ActivityResult>, FragmentResultListener {

    /**
     * Both branches do the same thing: when any result arrives for the registered key, the
     * loadingLayout is hidden, and with no binding nothing happens.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            2 -> {
                fragment.binding?.let {
                    it.loadingLayout.visibility = View.GONE
                }
            }

            else -> {
                fragment.binding?.let {
                    it.loadingLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Both branches handle results the same way: RESULT_OK with data and an output Uri starts
     * loading, RESULT_OK with no Uri or no data shows an error dialog, RESULT_ERROR only prints
     * the crop error, and any other code, such as a cancel, does nothing. Dialogs appear only
     * while the fragment has a context.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                try {
                    val resultCode = result.resultCode
                    // result.data may be null even on RESULT_OK, so it is checked before UCrop
                    // reads the output Uri from it.
                    val data = result.data

                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            val croppedUri = UCrop.getOutput(data)
                            if (croppedUri != null) {
                                // The loading dialog is shown before the coroutine starts, and
                                // nothing in this class dismisses it on the success path.
                                fragment.loadingDialog?.showBlurred()
                                // lifecycleScope belongs to the fragment, so the coroutine is
                                // cancelled when the fragment is destroyed; launch returns at once
                                // and the work continues after onActivityResult has returned.
                                fragment.lifecycleScope.launch {
                                    loadAndScreenImage(fragment, croppedUri)
                                }
                            } else {
                                // A null Uri from UCrop.getOutput despite RESULT_OK gets the
                                // invalid_cropped_image message, unlike the
                                // no_data_returned_from_crop message used for a missing Intent.
                                fragment.context?.let { ctx ->
                                    fragment.showResultDialog(
                                        ctx,
                                        fragment.getString(R.string.something_went_wrong),
                                        fragment.getString(R.string.invalid_cropped_image),
                                        R.drawable.face_not_clear
                                    )
                                }
                            }
                        } else {
                            fragment.context?.let { ctx ->
                                fragment.showResultDialog(
                                    ctx,
                                    fragment.getString(R.string.something_went_wrong),
                                    fragment.getString(R.string.no_data_returned_from_crop),
                                    R.drawable.face_not_clear
                                )
                            }
                        }
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        // A crop error causes no dialog and no loading change; the Throwable from
                        // UCrop.getError, if any, is only printed.
                        if (data != null) {
                            val cropError = UCrop.getError(data)
                            cropError?.printStackTrace()
                        }
                    }
                } catch (e: Throwable) {
                    // Any Throwable thrown while reading the result or starting the work ends in
                    // the generic unexpected_error_occurred dialog.
                    e.printStackTrace()
                    fragment.context?.let { ctx ->
                        fragment.showResultDialog(
                            ctx,
                            fragment.getString(R.string.something_went_wrong),
                            fragment.getString(R.string.unexpected_error_occurred),
                            R.drawable.face_not_clear
                        )
                    }
                }
            }

            else -> {
                try {
                    val resultCode = result.resultCode
                    val data = result.data

                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            val croppedUri = UCrop.getOutput(data)
                            if (croppedUri != null) {
                                fragment.loadingDialog?.showBlurred()
                                // A NullPointerException raised while starting the coroutine
                                // dismisses the loading dialog shown just above, and then the
                                // error dialog appears, so the user is not left behind the blur.
                                try {
                                    fragment.lifecycleScope.launch {
                                        loadAndClassifyImage(fragment, croppedUri)
                                    }
                                } catch (e: NullPointerException) {
                                    e.printStackTrace()
                                    fragment.dismissLoadingDialog()
                                    fragment.context?.let { ctx ->
                                        fragment.showResultDialog(
                                            ctx,
                                            fragment.getString(R.string.something_went_wrong),
                                            fragment.getString(R.string.unexpected_error_occurred),
                                            R.drawable.face_not_clear
                                        )
                                    }
                                }
                            } else {
                                fragment.context?.let { ctx ->
                                    fragment.showResultDialog(
                                        ctx,
                                        fragment.getString(R.string.something_went_wrong),
                                        fragment.getString(R.string.invalid_cropped_image),
                                        R.drawable.face_not_clear
                                    )
                                }
                            }
                        } else {
                            fragment.context?.let { ctx ->
                                fragment.showResultDialog(
                                    ctx,
                                    fragment.getString(R.string.something_went_wrong),
                                    fragment.getString(R.string.no_data_returned_from_crop),
                                    R.drawable.face_not_clear
                                )
                            }
                        }
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        if (data != null) {
                            val cropError = UCrop.getError(data)
                            cropError?.printStackTrace()
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    fragment.context?.let { ctx ->
                        fragment.showResultDialog(
                            ctx,
                            fragment.getString(R.string.something_went_wrong),
                            fragment.getString(R.string.unexpected_error_occurred),
                            R.drawable.face_not_clear
                        )
                    }
                }
            }
        }
    }
}
