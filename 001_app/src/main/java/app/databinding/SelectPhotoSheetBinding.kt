/*
 * Holds the photo sheet's views, already found: the pick and capture buttons, the swap and
 * watch-an-ad buttons with their labels, the picked images and their list, and a Group that sets
 * the visibility of the selected views together; getRoot returns the root it was given.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/** The photo sheet (fragment_selectphoto_bottom_sheet). */
class SelectPhotoSheetBinding(
    private val rootView: ConstraintLayout,
    val adBtnSwap: LinearLayout,
    val btnCapturePhoto: ImageView,
    val btnPickPhoto: ImageView,
    val btnSwap: AppCompatButton,
    val ivImageSelected: ShapeableImageView,
    val ivTemplatePicked: ShapeableImageView,
    val rvPickedPhotos: RecyclerView,
    val selectedViews: Group,
    val topView: View,
    val tvStartSwapping: TextView,
    val tvWachAnAd: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
