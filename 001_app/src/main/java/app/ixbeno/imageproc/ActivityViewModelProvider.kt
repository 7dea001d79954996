/*
 * Returns the host activity's ViewModel store, creation extras or provider factory, chosen by
 * index, for activity-scoped view models; requireActivity throws when detached.
 */
package app.ixbeno.imageproc

import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeChangingFragment

class ActivityViewModelProvider(private val fragment: AgeChangingFragment, private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0, 3, 6 -> fragment.requireActivity().viewModelStore
            1, 4, 7 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
