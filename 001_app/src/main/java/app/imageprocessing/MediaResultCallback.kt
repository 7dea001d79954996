/*
 * Receives the two activity results of SelectPhotoBottomSheet, chosen by mode. Mode 0 takes the
 * answer to a permission request: if everything was granted it opens the photo picker, and if some
 * permission was refused but may still be explained it shows an explanation dialog. Any other mode
 * takes a UCrop result and, on success, notifies cropResultListener and posts TaskRunnable with
 * the cropped image URI one second later. result is untyped, so a mode paired with the wrong
 * result type throws ClassCastException.
 */
package app.imageprocessing

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toDrawable
import app.ui.callbacks.DispatchCallback
import app.imageprocessing.databinding.MediaBinding
import app.support.setOnThrottledClick
import app.support.showSingleToast
import app.tasks2.TaskRunnable
import com.brilaro.aifaceswap.R
import com.yalantis.ucrop.UCrop

class MediaResultCallback(val fragment: SelectPhotoBottomSheet, val mode: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (mode) {
            0 -> {
                // The map goes from permission name to whether it was granted; for example,
                // {CAMERA=true, READ_MEDIA_IMAGES=false} leaves permList = [READ_MEDIA_IMAGES].
                val permissions = result as Map<*, *>
                val deniedPermissions = permissions.filterNot { it.value as Boolean }
                val permList = deniedPermissions.map { it.key as String }.toList()

                if (permList.isEmpty()) {
                    // Both branches go through the stored permissionCallback and return quietly
                    // when none was stored.
                    val callback = fragment.permissionCallback ?: return
                    val host = callback.fragment as SelectPhotoBottomSheet
                    try {
                        host.photoPicker.pickPhoto()
                    } catch (t: Throwable) {
                        host.activity?.showSingleToast(host.getString(R.string.something_went_wrong))
                    }
                } else if (permList.isNotEmpty()) {
                    val hasRationale = permList.any {
                        fragment.shouldShowRequestPermissionRationale(it)
                    }
                    // If no refused permission has a rationale to show, nothing happens at all.
                    if (!hasRationale) return

                    val callback = fragment.permissionCallback ?: return
                    val host = callback.fragment as SelectPhotoBottomSheet
                    val context = host.context ?: return

                    val message = host.getString(R.string.camera_permission_is_required_to_pick_an_image_you_can_manage_this_permission_anytime_in_settings)
                    // second gets DispatchCallback 4 with the host, first gets
                    // PermissionDialogClickListener mode 1, and third shows the message; the
                    // dialog is not cancelable, so back and outside taps leave it open.
                    val binding = MediaBinding.inflate(LayoutInflater.from(context))
                    val dialog = Dialog(context).apply {
                        setContentView(binding.root as ConstraintLayout)
                        setCancelable(false)
                        window?.setBackgroundDrawable(0.toDrawable())
                    }
                    (binding.second as RelativeLayout).setOnThrottledClick(
                        DispatchCallback(
                            4,
                            dialog,
                            host
                        )
                    )
                    (binding.third as TextView).text = message
                    (binding.first as ImageView).setOnThrottledClick(
                        PermissionDialogClickListener(
                            dialog,
                            context,
                            1
                        )
                    )
                    dialog.show()
                }
            }
            else -> {
                val activityResult = result as ActivityResult
                val data = activityResult.data
                val resultCode = activityResult.resultCode
                // data!! throws if UCrop returned no intent; a null output URI skips both the
                // notification and the task.
                if (resultCode == RESULT_OK) {
                    val resultUri = UCrop.getOutput(data!!)
                    resultUri?.let {
                        fragment.cropResultListener?.onResult()
                        // The follow-up task for the URI runs 1000 ms later on the main thread,
                        // after cropResultListener has already been told.
                        Handler(Looper.getMainLooper()).postDelayed(
                            TaskRunnable(
                                7,
                                fragment,
                                resultUri
                            ),
                            1000
                        )
                    }

                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // On an error only the stack trace is printed; other result codes, such as a
                    // cancelled crop, are ignored.
                    UCrop.getError(data!!)?.printStackTrace()
                }
            }
        }
    }
}
