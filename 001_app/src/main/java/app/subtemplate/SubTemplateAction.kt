/*
 * Runs one of several fragment actions, chosen by the integer type given at construction. Type 0
 * opens the photo picker sheet. Type 1 cancels the running swap. Type 2 and every other value
 * start the swap, and values other than 0, 1 and 2 first log a rewarded-ad analytics event.
 */
package app.subtemplate

import ads.util.AdUtils
import app.callbacks.FragmentCallback
import app.imageprocessing.SelectPhotoBottomSheet
import app.state.ErrorState
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment

class SubTemplateAction(val fragment: SubTemplateFragment, val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                val sheet = SelectPhotoBottomSheet()
                fragment.selectPhotoSheet = sheet
                sheet.callback = FragmentCallback(fragment, 21)
                sheet.show(fragment.parentFragmentManager, "")
            }
            1 -> {
                fragment.isInjected = true

                // The dialog reference is cleared only when the dialog was showing; a hidden
                // dialog stays referenced.
                fragment.pendingDialogTask?.let {
                    if (it.isShowing) {
                        it.dismiss()
                        fragment.pendingDialogTask = null
                    }
                }

                fragment.viewModel.resetState()
                val viewModel = fragment.viewModel
                viewModel.activeJob?.cancel(null)
                // Posted after resetState, so the cancellation message is the last state observers
                // receive.
                viewModel.resultState.value = ErrorState("Operation cancelled by the user")
            }
            2 -> SubTemplateFragment.proceedToSwap(fragment)
            else -> {
                AdUtils.logAnalyticsEvent(fragment.firebaseAnalytics, "image_swap_rewarded_earned")
                SubTemplateFragment.proceedToSwap(fragment)
            }
        }
    }
}
