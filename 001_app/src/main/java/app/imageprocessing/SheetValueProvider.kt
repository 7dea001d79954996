package app.imageprocessing

import app.adapters.PickedPhotosAdapter

/** The photo sheet's lazily made parts: kind 0 its error message dialog, 1 its picked-faces list adapter. */
class SheetValueProvider(private val sheet: SelectPhotoBottomSheet, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> sheet.context?.let { ErrorMessageView(it) }
        else -> PickedPhotosAdapter(BottomSheetAction(sheet, 9))
    }
}
