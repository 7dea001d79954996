/*
 * Resets the fragment after a failed change by dismissing the loading dialog and clearing the
 * status to EMPTY. Only while the fragment is attached does it show an error toast and restore the
 * original card stroke and image.
 */
package app.drasatro.photo

import swapstate.GenderChangeAction
import app.support.showSingleToast
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment

class GenderErrorHandler(private val fragment: DrasaTroFragment) {
    suspend fun handle() {
        fragment.dismissLoadingDialog()
        fragment.viewModel.statusState.value = GenderChangeAction.EMPTY
        // The dialog and status are reset even when the fragment is detached, because getString
        // and the binding need an attached fragment.
        if (fragment.isAdded) {
            fragment.activity?.showSingleToast(fragment.getString(R.string.something_went_wrong))
            fragment.updateCardStrokes(original = true)
            // Restore the original picture in the template view
            fragment.binding!!.ivTemplate.setImageURI(fragment.imageUri)
        }
    }
}
