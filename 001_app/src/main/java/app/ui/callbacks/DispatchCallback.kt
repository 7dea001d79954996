/*
 * invoke runs one of several unrelated small actions chosen by kind, taking its inputs from first,
 * second and the call argument p1 with casts fixed per case. The actions cover dialog buttons,
 * face detection results, the rating screen, banner and remote config callbacks, Room reads and
 * writes on a SQLiteConnection, unlocking a Mutex and removing a pending TaskRunnable. A mismatch
 * between kind and the stored arguments shows up only when invoke casts them. Every case returns
 * Unit except kind 10, which returns a TemplateCategory or null.
 */
package app.ui.callbacks

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.google.android.gms.ads.AdView
import com.google.mlkit.vision.face.Face
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment
import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import com.brilaro.aifaceswap.ui.rateus.RateUsFragment
import app.adapters.ImageProcessingCoroutine
import storage.DataStore
import swapstate.ProcessingResult
import app.tasks2.TaskRunnable
import com.brilaro.aifaceswap.ui.rateus.RateUsBinding
import app.imageprocessing.MediaChooserBottomSheet
import app.imageprocessing.SelectPhotoBottomSheet
import app.ixbeno.imageproc.FaceDetectionCallback
import app.support.FaceResult
import app.support.openAppSettings
import app.support.sendFeedbackEmail
import app.support.showToast
import app.ads3.AdHelper
import app.remoteconfig2.RemoteAdConfigApplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Several small callbacks share this class; [kind] selects which one runs.
class DispatchCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {
    /**
     * The fragment argument is not kept; this builds the kind 2 face-crop callback from the bitmap
     * and the result callback.
     */
    constructor(context: AgeIntroFragment, bitmap: Bitmap, callback: FaceDetectionCallback) : this(2, bitmap, callback)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            1 -> {
                val receiver = first as AgeChangingFragment
                val dialog = second as AlertDialog

                // Kind 1: the fragment's confirm handler runs before the dialog is dismissed.
                receiver.onDialogConfirmed()
                dialog.dismiss()
                Unit
            }

            // Kind 2: p1 is the list of detected faces. Only exactly one face yields a cropped
            // bitmap; no faces or several faces pass null together with the matching result.
            2 -> {
                val bitmap = first as Bitmap
                val callback = second as FaceDetectionCallback
                val faces = p1 as List<Face>
                val faceResult = when {
                    faces.isEmpty() -> FaceResult.NO_FACE
                    faces.size == 1 -> FaceResult.ONE_FACE
                    else -> FaceResult.MULTIPLE_FACES
                }
                if (faceResult == FaceResult.ONE_FACE) {
                    val face = faces[0]
                    // Example with an 800x600 bitmap and a box from (300, 200) to (500, 450):
                    // padding gives 200..600 by 100..550, which is 400 wide and 450 high, so the
                    // side is 450. The left edge moves back by 25 to 175, the top stays at 100,
                    // and the crop is 450x450 starting at (175, 100).
                    val boundingBox = face.boundingBox

                    // Apply padding to include background around the face
                    val padding = 100

                    // Calculate expanded bounding box with padding and bounds checking
                    val left = (boundingBox.left - padding).coerceAtLeast(0)
                    val top = (boundingBox.top - padding).coerceAtLeast(0)
                    val right = (boundingBox.right + padding).coerceAtMost(bitmap.width)
                    val bottom = (boundingBox.bottom + padding).coerceAtMost(bitmap.height)

                    // Calculate expanded face/background cropped width and height
                    val croppedWidth = right - left
                    val croppedHeight = bottom - top

                    // Make it square by using the larger dimension
                    val sideLength = croppedWidth.coerceAtLeast(croppedHeight)

                    // Adjust crop region to center the square
                    val adjustedLeft = (left - (sideLength - croppedWidth) / 2).coerceAtLeast(0)
                    val adjustedTop = (top - (sideLength - croppedHeight) / 2).coerceAtLeast(0)
                    // The clamp to the bitmap can cut the square short: near the right or bottom
                    // edge the crop stops at the border, so the result is square only when the
                    // full side fits.
                    val adjustedRight = (adjustedLeft + sideLength).coerceAtMost(bitmap.width)
                    val adjustedBottom = (adjustedTop + sideLength).coerceAtMost(bitmap.height)

                    // Create final square cropped bitmap
                    val croppedBitmap = Bitmap.createBitmap(
                        bitmap,
                        adjustedLeft,
                        adjustedTop,
                        adjustedRight - adjustedLeft,
                        adjustedBottom - adjustedTop
                    )
                    Log.d("FaceDetection", "Face with background cropped to square successfully")
                    Log.d("FaceDetection", "Setting result")
                    callback.invoke(faceResult, croppedBitmap)
                } else {
                    callback.invoke(faceResult, null) // No single face detected
                }

                Unit
            }

            3 -> {
                val dialog = first as Dialog
                val fragment = second as MediaChooserBottomSheet
                // Kind 3: the dialog is always dismissed, and app settings open only while the
                // sheet is still attached to an activity.
                dialog.dismiss()
                fragment.activity?.openAppSettings()
                Unit
            }

            4 -> {
                val dialog = first as Dialog
                val fragment = second as SelectPhotoBottomSheet
                // Kind 4 differs from kind 3 only in dismissing the dialog just when it is
                // showing.
                dialog.takeIf { it.isShowing }?.let { it.dismiss() }
                fragment.activity?.openAppSettings()
                Unit
            }

            5 -> {
                // Kind 5 applies the same face-count rule as kind 2 but does no cropping. second
                // is cast and passed on unchanged only when there is a single face.
                val callback = first as (FaceResult, Bitmap?) -> Unit
                val faces = p1 as List<*>
                val faceResult = when {
                    faces.isEmpty() -> FaceResult.NO_FACE
                    faces.size == 1 -> FaceResult.ONE_FACE
                    else -> FaceResult.MULTIPLE_FACES
                }
                if (faceResult == FaceResult.ONE_FACE) {
                    val sBitmap = second as Bitmap
                    callback.invoke(faceResult, sBitmap)
                } else {
                    callback.invoke(faceResult, null) // No single face detected
                }

                Unit
            }

            6 -> {
                val receiver = first as ImageProcessingCoroutine
                val result = second as ProcessingResult

                // Kind 6 forwards the stored result to the receiver's onItemClick; p1 is ignored.
                receiver.onItemClick.invoke(result)
                Unit
            }

            7 -> {
                val fragment = second as RateUsFragment
                val ratingBar = (first as RateUsBinding).ratingBar
                val rating = ratingBar.rating
                // The rating is a float, so a rating of 4 or less opens a feedback email while 4.5
                // or more opens the store page.
                if (rating <= 4) {
                    fragment.activity?.let {
                        it.sendFeedbackEmail("", "Feedback for AI Swap Face App", "Please provide your feedback here...")
                    }
                } else {
                    val ctx = fragment.context
                    ctx?.let {
                        // Any exception from starting the store activity, such as having no app
                        // that handles market URIs, shows the no_launcher toast instead.
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                "market://details?id=${it.packageName}".toUri()
                            ).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            fragment.startActivity(intent)
                        } catch (e: Exception) {
                            it.showToast(it.getString(R.string.no_launcher))
                        }
                    }
                }
                Unit
            }

            8 -> {
                val bannerFrame = first as FrameLayout
                val view = second as View
                val ad = p1 as AdView
                // Kind 8: once an ad arrives, the banner frame is shown, the second view is
                // hidden, and the ad is kept in AdHelper.bannerAdView.
                bannerFrame.isVisible = true
                view.isGone = true
                AdHelper.bannerAdView = ad
                Unit
            }

            9 -> {
                val callback = second as Function1<Any?, Any?>
                val fragment = first as Fragment
                val json = p1 as String
                // Kind 9: the JSON is applied on the IO dispatcher inside the fragment's lifecycle
                // scope, so the work is cancelled when that lifecycle is destroyed; invoke returns
                // before it runs.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    RemoteAdConfigApplier.execute(json, callback)
                }
                Unit
            }

            10 -> {
                val cate = first as String
                val roomHolder = second as DataStore
                val connection = p1 as SQLiteConnection
                // Kind 10 reads the template row for the category in first. Only the first
                // matching row is used, and null is returned when no row matches.
                val _stmt = connection.prepare("SELECT * FROM template_json WHERE category = ?")
                try {
                    _stmt.bindText(1, cate)
                    val _columnIndexOfCategory = getColumnIndexOrThrow(_stmt, "category")
                    val _columnIndexOfTemplates = getColumnIndexOrThrow(_stmt, "templates")
                    val _result: TemplateCategory? = if (_stmt.step()) {
                        val _tmpCategory: String
                        _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfTemplates)
                        // The templates column holds JSON that the store's converters turn into a
                        // list.
                        val _tmpTemplates = roomHolder.converters.jsonToList(_tmp)
                        TemplateCategory(
                            category = _tmpCategory,
                            templates = _tmpTemplates
                        )
                    } else {
                        null
                    }
                    _result
                } finally {
                    // The statement is closed in finally even when a column lookup or step throws.
                    _stmt.close()
                }
            }

            11 -> {
                val connection = p1 as SQLiteConnection
                val roomHolder = first as DataStore
                val categories = second as List<*>?
                val insertAdapter = roomHolder.insertAdapter
                // Kind 11: a null list writes nothing, null items are skipped, and a conflicting
                // row is replaced rather than failing the insert.
                if (categories != null) {
                    connection.prepare("INSERT OR REPLACE INTO `template_json` (`category`,`templates`) VALUES (?,?)").use { statement ->
                        for (item in categories) {
                            if (item != null) {
                                insertAdapter.bind(statement, item as TemplateCategory)
                                statement.step()
                                // reset lets the one prepared statement be bound and stepped again
                                // for the next item; use closes it after the loop.
                                statement.reset()
                            }
                        }
                    }
                }
                Unit
            }

            // Kind 0 releases the Mutex without an owner token; the Mutex must currently be
            // locked, or unlock throws.
            0 -> {
                (first as kotlinx.coroutines.sync.Mutex).unlock(null)
                Unit
            }

            else -> {
                // Any other kind cancels the pending TaskRunnable by passing it to removeCallbacks
                // on first's b.
                val callback = second as TaskRunnable
                (first as y8.d_2).b.removeCallbacks(callback)
                Unit
            }
        }
    }

}
