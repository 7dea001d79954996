package app.imageprocessing

import kotlinx.coroutines.CoroutineScope

/** Starts the photo sheet's list of picked faces: shows the activity's picked faces as they change. */
class SheetStartupJob(
    private val sheet: SelectPhotoBottomSheet,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        sheet.viewModel.pickedPhotos.observe(
            sheet.viewLifecycleOwner,
            FunctionObserver(BottomSheetAction(sheet, 8) as (Any?) -> Any?, 0)
        )
    }
}
