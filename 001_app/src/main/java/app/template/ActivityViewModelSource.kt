/*
 * Returns the host activity's view-model store, default creation extras or default factory, chosen
 * by branch. requireActivity throws if the fragment is detached.
 */
package app.template

import com.brilaro.aifaceswap.ui.template.TemplateFragment

class ActivityViewModelSource(
    private val fragment: TemplateFragment,
    private val branch: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (branch) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
