/*
 * Returns one of the host activity's view-model pieces by index: the store for 0, 3 or 6, the
 * creation extras for 1, 4 or 7, and the default factory otherwise.
 */
package app.galberio.decode

import com.brilaro.aifaceswap.ui.galberio.GalbeRioFragment

class ViewModelLambda(private val fragment: GalbeRioFragment, private val index: Int): () -> Any {
    override fun invoke(): Any = when (index) {
        0, 3, 6 -> {
            fragment.requireActivity().viewModelStore
        }
        1, 4, 7 -> {
            fragment.requireActivity().defaultViewModelCreationExtras
        }
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
