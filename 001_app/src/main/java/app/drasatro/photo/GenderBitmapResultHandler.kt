/*
 * Applies a finished bitmap to the fragment. It closes the loading dialog, resets the view model
 * status and stores the bitmap in the male or female slot picked by isMale. It then shows the
 * advertiser view, displays the bitmap in the template view and posts it to the view model.
 */
package app.drasatro.photo

import android.graphics.Bitmap
import android.util.Log
import swapstate.GenderChangeAction
import app.support.show2
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment

class GenderBitmapResultHandler(private val fragment: DrasaTroFragment, private val bitmap: Bitmap) {
    suspend fun handle() {
        fragment.dismissLoadingDialog()
        fragment.viewModel.statusState.value = GenderChangeAction.EMPTY
        // isMale decides which field receives the bitmap and which card gets the stroke, and the
        // other slot keeps its previous value.
        if (fragment.isMale) {
            Log.d("FDSWER", "male selected and bitmap is $bitmap")
            fragment.maleBitmap = bitmap
            fragment.updateCardStrokes(male = true)
        } else {
            Log.d("FDSWER", "male selected and bitmap is $bitmap")
            fragment.femaleBitmap = bitmap
            fragment.updateCardStrokes(female = true)
        }
        // binding is asserted non-null, so calling handle after the view is destroyed throws here.
        show2(fragment.binding!!.advertiserView)
        fragment.loadImageInto(bitmap, fragment.binding!!.ivTemplate)
        fragment.viewModel.postBitmap(bitmap)
    }
}
