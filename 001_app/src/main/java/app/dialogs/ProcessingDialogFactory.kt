package app.dialogs

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.imageprocessing.ProcessingDialog

/** Builds the processing dialog of the gender screen. */
object ProcessingDialogFactory {

    /** The processing dialog, arguments in the order the gender screen passes them. */
    @JvmStatic
    fun create(
        imageResId: Int,
        bitmap: Bitmap?,
        imageContentUri: Uri,
        secondImageGenderSwap: Uri,
        secondImageUri: Uri,
        fragment: Fragment?,
        activity: FragmentActivity?,
        imageUrl: String,
        onContinue: () -> Any?,
    ): ProcessingDialog = ProcessingDialog(
        activity,
        fragment,
        imageUrl,
        imageContentUri,
        imageResId,
        secondImageGenderSwap,
        secondImageUri,
        bitmap,
        { onContinue() },
    )
}
