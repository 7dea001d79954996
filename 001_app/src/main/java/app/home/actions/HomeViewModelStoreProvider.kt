/*
 * Returns a piece of the host activity's view-model setup chosen by index: 0, 3 and 6 give its
 * store, 1, 4 and 7 its creation extras, and any other index its provider factory.
 */
package app.home.actions

import com.brilaro.aifaceswap.ui.home.HomeFragment

class HomeViewModelStoreProvider(
    private val fragment: HomeFragment,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when(index) {
            0, 3, 6 -> fragment.requireActivity().viewModelStore
            1, 4, 7 -> fragment.requireActivity().defaultViewModelCreationExtras
            2, 5 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
