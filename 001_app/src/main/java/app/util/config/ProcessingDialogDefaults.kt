package app.util.config

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.imageprocessing.ProcessingDialog

/** Builds the processing dialog the way the result observers ask for it. */
object ProcessingDialogDefaults {

    /**
     * [defaultsMask] names, by the dialog's constructor positions, the arguments left at their
     * defaults: bit 2 imageUrl, 3 imageContentUri, 4 imageResId, 5 secondImageGenderSwap,
     * 6 secondImageUri, 7 bitmap. A given null also falls back to the default.
     */
    @JvmStatic
    fun createProcessingDialog(
        defaultsMask: Int,
        bitmap: Bitmap?,
        imageContentUri: Uri?,
        secondImageGenderSwap: Uri?,
        secondImageUri: Uri?,
        fragment: Fragment?,
        activity: FragmentActivity?,
        imageUrl: String?,
        onContinue: () -> Any?,
    ): ProcessingDialog {
        fun given(bit: Int) = defaultsMask and (1 shl bit) == 0
        return ProcessingDialog(
            activity,
            fragment,
            imageUrl?.takeIf { given(2) } ?: "",
            imageContentUri?.takeIf { given(3) } ?: Uri.EMPTY,
            NO_IMAGE_RES,
            secondImageGenderSwap?.takeIf { given(5) } ?: Uri.EMPTY,
            secondImageUri?.takeIf { given(6) } ?: Uri.EMPTY,
            bitmap?.takeIf { given(7) },
            { onContinue() },
        )
    }

    /** No image resource: the dialog's marker for "no resource id given". */
    private const val NO_IMAGE_RES = 0
}
