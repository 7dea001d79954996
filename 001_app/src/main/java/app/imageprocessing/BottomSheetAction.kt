package app.imageprocessing

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.adapters.PickedPhotosAdapter
import app.gallery.PickedGalleryPhoto
import app.permission.PermissionRequestCallback
import app.support.hasPermissions
import app.support.startImageCrop

/**
 * The photo sheet's actions, by [kind]: 0 swap, 1 swap after a rewarded ad, 3 the camera permission
 * granted, 4 a photo picked or taken (o is its uri; it goes to the crop screen), 5 pick from the
 * gallery, 6 take a photo, 7 close the sheet, 8 the picked faces changed (o is the list), 9 a
 * picked face chosen (o is the photo).
 */
class BottomSheetAction(private val sheet: SelectPhotoBottomSheet, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> sheet.callback?.invoke(false)
            1 -> sheet.callback?.invoke(true)
            3 -> sheet.photoPicker.pickPhoto()
            4 -> {
                @Suppress("UNCHECKED_CAST")
                sheet.startImageCrop(o as Uri, sheet.pickLauncher as ActivityResultLauncher<Intent>)
            }
            5 -> sheet.photoPicker.pickFromGallery()
            6 -> {
                val context = sheet.context ?: return
                if (hasPermissions(context, sheet.permissions)) {
                    sheet.photoPicker.pickPhoto()
                } else {
                    sheet.showPermissionDialog(context, sheet.permissions, PermissionRequestCallback(sheet))
                }
            }
            7 -> sheet.dismiss()
            8 -> {
                @Suppress("UNCHECKED_CAST")
                (sheet.adapter as PickedPhotosAdapter).submit((o as List<PickedGalleryPhoto?>?).orEmpty().filterNotNull())
            }
            else -> {
                val photo = o as PickedGalleryPhoto
                sheet.selectedImage = photo
                sheet.binding?.let {
                    it.ivImageSelected.setImageBitmap(BitmapFactory.decodeByteArray(photo.byteArray, 0, photo.byteArray.size))
                    it.selectedViews.visibility = View.VISIBLE
                }
            }
        }
    }
}
