/*
 * Turns the states emitted by a screen's request flow into UI work on that screen. For kind 2 the
 * fragment is cast to DrasaTroFragment, and upload results or errors go to the gender handlers.
 * Every other kind casts it to SubTemplateFragment and moves the processing dialog, held in
 * pendingDialogTask, through start, result and error. A fragment of the wrong type for its kind
 * throws ClassCastException on the first emit. Values of any other type are ignored.
 */
package app.flow

import android.net.Uri
import androidx.fragment.app.Fragment
import app.ads3.AdHelper
import app.drasatro.photo.GenderBitmapResultHandler
import app.drasatro.photo.GenderErrorHandler
import app.imageprocessing.ProcessingDialog
import app.util.buildThumbnailUrl
import app.subtemplate.SubTemplateAction
import app.support.getDrawableResId
import app.support.showSingleToast
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment
import kotlinx.coroutines.flow.FlowCollector
import swapstate.ProcessingError
import swapstate.ProcessingResult
import swapstate.ProcessingStarted
import swapstate.UploadError
import swapstate.UploadResult

/**
 * Collects a screen's request states; [kind] names the screen: 2 the gender screen (gender-change
 * status), 7 the sub-template screen (image-swap state).
 */
class ActionCollector(private val fragment: Fragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only 2 is tested, so 7 and every other value take the sub-template branch.
        when (kind) {
            2 -> {
                val genderFragment = fragment as DrasaTroFragment
                when (value) {
                    is UploadResult -> GenderBitmapResultHandler(genderFragment, value.bitmap).handle()
                    is UploadError -> GenderErrorHandler(genderFragment).handle()
                }
            }

            else -> {
                val subTemplate = fragment as SubTemplateFragment
                when (value) {
                    // The processing dialog: the template and the user's photo, with a native ad;
                    // closing it (and confirming) cancels the swap.
                    is ProcessingStarted -> {
                        // This is cleared at every start, so a cancel flag left over from an
                        // earlier swap cannot silence this swap's error toast.
                        subTemplate.isInjected = false
                        // With no activity attached nothing is shown, and pendingDialogTask keeps
                        // whatever dialog it already held.
                        val activity = subTemplate.activity ?: return
                        val template = subTemplate.viewModel.errorLiveData.value
                        val photo = value.sourceUri ?: Uri.EMPTY
                        // The earlier dialog is closed before the field is replaced; otherwise it
                        // would stay on screen with no reference left to dismiss it.
                        subTemplate.pendingDialogTask?.dismiss()
                        // A bundled template shows its drawable by resource id, and a server
                        // template shows a thumbnail URL; the user's photo goes into a different
                        // argument position in each branch.
                        subTemplate.pendingDialogTask = if (template != null && template.isResource) {
                            ProcessingDialog(
                                activity, subTemplate, "", Uri.EMPTY, activity.getDrawableResId(template.resId),
                                photo, Uri.EMPTY, null, SubTemplateAction(subTemplate, 1)
                            )
                        } else {
                            val url = buildThumbnailUrl(AdHelper.templateServerUrl, AdHelper.templateServerPort, value.selectedImageUrl)
                            ProcessingDialog(
                                activity, subTemplate, url, photo, 0, Uri.EMPTY, Uri.EMPTY, null, SubTemplateAction(subTemplate, 1)
                            )
                        }
                        subTemplate.pendingDialogTask?.showWithAnimation()
                    }

                    is ProcessingResult -> {
                        subTemplate.viewModel.setSwappedBitmap(value.bitmap)
                        subTemplate.pendingDialogTask?.dismiss()
                    }

                    // A cancel by the user (isInjected) closes the dialog without a message.
                    is ProcessingError -> {
                        subTemplate.pendingDialogTask?.dismiss()
                        if (!subTemplate.isInjected) {
                            subTemplate.activity?.showSingleToast(subTemplate.getString(R.string.something_went_wrong))
                        }
                    }
                }
            }
        }
    }
}
