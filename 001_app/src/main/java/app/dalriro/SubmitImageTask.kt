/*
 * Forwards to uploadImage, so its outcome reaches the view model's statusState.
 */
package app.dalriro

import androidx.fragment.app.FragmentActivity

internal suspend fun SubmitImageTask(
    vm: DalriRoViewModel,
    activity: FragmentActivity,
    text: String?,
    imageData: ByteArray?
) {
    vm.uploadImage(
        activity, text, imageData
    )
}
