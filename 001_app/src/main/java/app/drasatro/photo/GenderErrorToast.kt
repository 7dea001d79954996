/*
 * Shows the generic error toast only while the fragment is attached, since getString needs a
 * context.
 */
package app.drasatro.photo

import app.support.showSingleToast
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment

class GenderErrorToast(private val fragment: DrasaTroFragment) {
    suspend fun show() {
        if (fragment.isAdded) {
            fragment.activity?.showSingleToast(fragment.getString(R.string.something_went_wrong))
        }
    }
}
