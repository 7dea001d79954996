/*
 * Runs one of the preview screen's click actions, chosen by the action code: 0 navigates back, 2
 * deletes the shown image, and every other code shares the fragment's shareUri through ShareUtils.
 * Deletion depends on the Android version: API 29 finds and deletes the MediaStore row by file
 * name, later versions launch a system delete request through the fragment's activityLauncher, and
 * earlier ones delete the file on disk. Fragment fields are read at click time.
 */
package app.preview

import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import logging.AdsHelper as Logger
import androidx.navigation.fragment.findNavController
import app.support.ShareUtils
import com.brilaro.aifaceswap.ui.previewCreations.PreviewCreationsFragment
import java.io.File

class PreviewClickAction(
    val fragment: PreviewCreationsFragment,
    val action: Int
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        when (action) {
            0 -> {
                fragment.findNavController().popBackStack()
            }
            1 -> {
                // Both imagePath and shareUri must be set, though only shareUri is passed on;
                // actions 3 and 4 use the same guard.
                if (fragment.imagePath != null && fragment.shareUri != null) {
                    fragment.context?.let {
                        ShareUtils.shareToWhatsApp(it, fragment.shareUri!!)
                    }
                }
            }
            2 -> {
                // Only API 29 exactly takes this branch; the first row whose DISPLAY_NAME equals
                // the file's name is the one deleted.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    fragment.context?.let { context ->
                        val contentResolver = context.contentResolver ?: return

                        fragment.imagePath?.let { imagePath ->
                            val file = File(imagePath)
                            val fileName = file.name

                            val projection = arrayOf(MediaStore.Images.Media._ID)
                            val selection = "${MediaStore.Images.Media.DISPLAY_NAME} = ?"
                            // The name goes in as a bound argument for the ? placeholder rather
                            // than into the selection text.
                            val selectionArgs = arrayOf(fileName)

                            val queryUri =
                                contentResolver.query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    projection,
                                    selection,
                                    selectionArgs,
                                    null
                                )

                            // use closes the cursor after the block, and a null cursor skips the
                            // block with no toast.
                            queryUri?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                                    val id = cursor.getLong(columnIndex)
                                    val deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

                                    // delete returns the number of rows removed; zero counts as
                                    // failure and leaves the screen open.
                                    val rowsDeleted = contentResolver.delete(deleteUri, null, null)
                                    if (rowsDeleted > 0) {
                                        fragment.findNavController().popBackStack()
                                        Toast.makeText(fragment.context, "Image deleted successfully", Toast.LENGTH_SHORT).show()
                                    } else {
                                        Toast.makeText(fragment.context, "Failed to delete image", Toast.LENGTH_SHORT).show()
                                    }
                                } else {
                                    Toast.makeText(fragment.context, "Image not found", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // From API 30, deletion goes through MediaStore.createDeleteRequest, which
                    // shows a system confirmation; nothing here navigates or toasts, because the
                    // outcome arrives later through the callback activityLauncher was registered
                    // with.
                    if (fragment.imageUri != null) {
                        fragment.context?.let {context ->
                            val uri = fragment.imageUri!!
                            try {
                                // Each step of the delete request is traced.
                                val contentResolver = context.contentResolver
                                Logger.debug()
                                Logger.debug()
                                val pendingIntent = MediaStore.createDeleteRequest(
                                    contentResolver,
                                    listOf(uri)
                                )
                                Logger.debug()
                                val intentSender = pendingIntent.intentSender
                                Logger.debug()
                                val request = IntentSenderRequest.Builder(intentSender).build()
                                Logger.debug()

                                // launch only starts the request, so the image is not yet deleted
                                // when it returns.
                                fragment.activityLauncher.launch(request)
                                Logger.debug()
                                Logger.debug()
                            }catch (e: Exception){
                                e.printStackTrace()
                                Logger.error()
                            }
                        }
                    }
                } else {
                    // Below API 29, the file at imagePath is deleted straight from storage.
                    fragment.context?.let { context ->
                        val file = File(fragment.imagePath!!) // Path to the file you want to delete

                        try {
                            // Check if the file exists
                            if (file.exists()) {
                                // Attempt to delete the file
                                val deleteSuccess = file.delete()

                                // Both outcomes close the preview and only the toast differs; if
                                // the file does not exist, nothing happens and the screen stays.
                                if (deleteSuccess) {
                                    fragment.findNavController().popBackStack()
                                    Toast.makeText(context, "Image deleted successfully", Toast.LENGTH_SHORT).show()
                                } else {
                                    fragment.findNavController().popBackStack()
                                    Toast.makeText(context, "Failed to delete image", Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: Exception) {
                            // An exception also closes the preview, but without a toast.
                            e.printStackTrace()
                            fragment.findNavController().popBackStack()
                        }
                    }
                }
            }
            3 -> {
                if (fragment.imagePath != null && fragment.shareUri != null) {
                    fragment.context?.let {
                        ShareUtils.shareImageGeneric(it, fragment.shareUri!!)
                    }
                }
            }
            // Sends the image to one specific app, named by its package, through ShareUtils.
            4 -> {
                if (fragment.imagePath != null && fragment.shareUri != null) {
                    fragment.context?.let {
                        ShareUtils.shareImageToPackage(it, fragment.shareUri!!, "com.twitter.android")
                    }
                }
            }
            else -> {
                // Any unlisted action code lands here; unlike 1, 3 and 4, it needs only shareUri
                // and not imagePath.
                if (fragment.shareUri != null) {
                    fragment.context?.let {
                        ShareUtils.shareImageToPackage(it, fragment.shareUri!!, "com.facebook.katana")
                    }
                }
            }
        }
    }
}
