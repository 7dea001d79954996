package app.imageprocessing

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Opens a bottom sheet fully expanded once its dialog shows (kind 0: the chooser, 1: the photo sheet). */
class SheetShowListener(private val dialog: BottomSheetDialog, private val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface) {
        val sheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }
}
