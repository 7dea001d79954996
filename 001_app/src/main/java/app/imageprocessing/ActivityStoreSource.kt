/*
 * Each call returns the host activity's ViewModel store (kind 0), default creation extras (kind 1)
 * or, for any other kind, its default factory.
 */
package app.imageprocessing

class ActivityStoreSource(
    private val fragment: SelectPhotoBottomSheet,
    private val kind: Int   // 0 = viewModelStore, 1 = defaultViewModelCreationExtras, 2 = defaultViewModelProviderFactory
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
