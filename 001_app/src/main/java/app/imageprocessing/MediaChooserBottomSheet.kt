/*
 * Bottom sheet that offers taking a photo or picking one from the gallery, checks the matching
 * runtime permissions and reports the choice to actionListener. onCreateView builds the binding,
 * onViewCreated registers the two permission launchers and attaches CameraOptionListener to both
 * buttons, and onDestroyView drops the binding and launchers again. Permission dialogs hand their
 * Allow tap to DialogButtonListener, which stores a callback in captureCallback or pickCallback
 * and then launches captureLauncher or pickLauncher. Every dismissal posts an empty fragment
 * result under dismiss_key to the parent fragment manager.
 */
package app.imageprocessing

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toDrawable
import app.imageprocessing.databinding.MediaBinding
import app.imageprocessing.permissions.CameraGrantCallback
import app.imageprocessing.callbacks.MediaActionListener
import app.imageprocessing.callbacks.PermissionGrantCallback
import app.shimmer.StoragePermissionRequest
import app.support.setOnClick as setOnThrottledClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dialogbinding.PermissionDialogBinding
import com.brilaro.aifaceswap.R

class MediaChooserBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated relies on it being non-null.
     */
    var binding: MediaBinding? = null

    /**
     * Set by DialogButtonListener mode 1 just before pickLauncher is launched.
     */
    var pickCallback: CameraGrantCallback? = null

    /**
     * Set by DialogButtonListener mode 0 just before captureLauncher is launched.
     */
    var captureCallback: StoragePermissionRequest? = null

    var actionListener: MediaActionListener? = null

    /**
     * Registered in onViewCreated and nulled in onDestroyView. In the shown paths captureLauncher
     * carries storage requests and pickLauncher camera ones, and DialogButtonListener returns
     * early while they are null.
     */
    var captureLauncher: ActivityResultLauncher<Array<String>>? = null
    var pickLauncher: ActivityResultLauncher<Array<String>>? = null

    /** The storage request waiting for captureLauncher's answer, and the camera one for pickLauncher's. */
    val storagePermissionHandler: StoragePermissionRequest? get() = captureCallback
    val permissionHandler: CameraGrantCallback? get() = pickCallback

    /** Who hears the choice; the same as actionListener. */
    val listener: MediaActionListener? get() = actionListener

    /**
     * Chosen once per instance from the running API level: 33 and up asks for READ_MEDIA_IMAGES
     * alone, 29 to 32 asks for read then write external storage, and older versions ask for write
     * then read. On API 30, for example, the array holds two permissions.
     */
    val storagePermissions: Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES)
        }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
            arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        else -> { // Android 9 (API 28) and below
            arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }
    val cameraPermissions = arrayOf(android.Manifest.permission.CAMERA)

    /**
     * Shows the camera-permission dialog. Allow goes to DialogButtonListener mode 1, which casts
     * callback to CameraGrantCallback, so another PermissionGrantCallback type would throw on that
     * tap; decline and close get DialogDismissClickListener modes 3 and 0.
     */
    fun showPermissionDialog(
        context: Context,
        permissionsToRequest: Array<String>,
        callback: PermissionGrantCallback
    ) {
        val binding = PermissionDialogBinding.inflate(
            LayoutInflater.from(context)
        )

        val dialog = Dialog(context).apply {
            setContentView(binding.root as ConstraintLayout)
            // Not cancelable, so back and outside taps do nothing; the window background is made
            // transparent.
            setCancelable(false)
            window?.setBackgroundDrawable( Color.TRANSPARENT.toDrawable())
        }

        (binding.allow as RelativeLayout).setOnThrottledClick(
            DialogButtonListener(
                this,callback,permissionsToRequest,dialog,1
            )
        )

        (binding.decline as RelativeLayout).setOnThrottledClick(
            DialogDismissClickListener(
                dialog,
                3
            )
        )

        (binding.close as ImageView).setOnThrottledClick(
            DialogDismissClickListener(
                dialog,
                0
            )
        )

        dialog.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // SheetShowListener mode 0 is attached to run when the bottom sheet dialog is shown.
        dialog.setOnShowListener(SheetShowListener(dialog, 0))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_media_chooser_bottom_sheet, container, false)
        // Every view of the layout must be present, otherwise the id of the missing one is reported
        var id = R.id.btnCapturePhoto
        val btnCapture = view.findViewById<ImageView>(id)
        if (btnCapture != null) {
            id = R.id.btnPickPhoto
            val btnPick = view.findViewById<ImageView>(id)
            if (btnPick != null) {
                id = R.id.topView
                val topView = view.findViewById<View>(id)
                if (topView != null) {
                    id = R.id.tvSelectPhoto
                    if (view.findViewById<TextView>(id) != null) {
                        // The layout root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        val root = view as ConstraintLayout
                        binding = MediaBinding(root, btnCapture, btnPick, topView)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    override fun onDestroyView() {
        // Children are removed and the binding and both launchers are dropped before super, so
        // none of them outlives this view; the next onViewCreated registers fresh launchers.
        binding?.let {
            (it.root as ConstraintLayout?)?.removeAllViews()
        }
        captureLauncher = null
        pickLauncher = null
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including dismissAllowingStateLoss from CameraOptionListener,
        // so a parent listening on dismiss_key hears of each one; the bundle carries nothing.
        val parentFragmentManager = parentFragmentManager
        val resultBundle = Bundle()
        // Send the result to the parent with a known request key
        parentFragmentManager.setFragmentResult("dismiss_key", resultBundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here, before the fragment is started, as the Activity Result API
        // requires; answers go to PermissionResultCallback mode 0 for this launcher and mode 1 for
        // pickLauncher.
        captureLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback(this, 0)
        )

        pickLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback(this, 1)
        )
        (binding!!.first as ImageView).setOnThrottledClick(
            CameraOptionListener(this, 0)
        )
        (binding!!.second as ImageView).setOnThrottledClick(
            CameraOptionListener(this, 1)
        )
    }

}
