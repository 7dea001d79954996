/*
 * Hands back one of the host activity's view-model store, default creation extras or default
 * factory, picked by a fixed index when invoked as a no-argument function.
 */
package app.ixbeno.imageproc

import com.brilaro.aifaceswap.ui.ixbeno.fragments.AgeIntroFragment

class ActivityStoreProvider(private val fragment: AgeIntroFragment,private val index:Int) : () -> Any {
    override fun invoke(): Any {
        // Indexes 0 and 3 give the store, 1 and 4 the extras, and any other index the factory;
        // requireActivity throws if the fragment is detached.
        return when(index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            3 -> fragment.requireActivity().viewModelStore
            4 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
