/*
 * Supplies the activity-scoped pieces a view model lookup needs, picked by index: the view model
 * store, the default creation extras or the default factory. Indexes 3 and 4 repeat 0 and 1, and
 * any index outside 0 to 4 returns the factory. requireActivity throws if the fragment is
 * detached.
 */
package app.drasatro.photo

import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment

class GenderViewModelProvider(private val fragment: DrasaTroFragment, private val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            3 -> fragment.requireActivity().viewModelStore
            4 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
