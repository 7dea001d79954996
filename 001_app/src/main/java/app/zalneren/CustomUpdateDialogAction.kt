package app.zalneren

import app.imageprocessing.PromptDialog
import app.update.UpdateDialogData
import com.bumptech.glide.d_2

/**
 * Builds the custom update dialog of the remote design (d_2.updateDialogDesign, designs 1 to 6; any other value
 * gets design 1) into manager.dialog, showing the manager's icon, title and body. Update starts
 * Play's update flow of [updateType]; the flexible type (0) may be closed with back.
 */
class CustomUpdateDialogAction(
    private val updateType: Int,
    private val manager: InAppUpdateManager
) : () -> Unit {

    override fun invoke() {
        val design = d_2.updateDialogDesign.toInt()
        val data = UpdateDialogData(
            title = manager.title,
            body = manager.body,
            imageUrl = manager.iconResId,
            cancelable = updateType == 0,
            onResult = { update -> if (update) manager.startUpdateFlow(manager.updateOptions, updateType) }
        )
        val dialog = PromptDialog(manager.activity, data, if (design in 1..6) design else 1)
        dialog.setOnShowListener { InAppUpdateManager.isUpdateDialogShowing = true }
        dialog.setOnDismissListener { InAppUpdateManager.isUpdateDialogShowing = false }
        manager.dialog = dialog
    }
}
