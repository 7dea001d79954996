/*
 * Supplies the activity's view model store, creation extras or factory, so the view model is
 * scoped to the activity and shared with its other fragments.
 */
package app.subtemplate

import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment
import kotlin.jvm.internal.Lambda

class SubTemplateViewModelProvider(val fragment: SubTemplateFragment, val type: Int) :
    Lambda<Any>(0), () -> Any {
    /**
     * Types 3, 4 and 5 or above repeat 0, 1 and 2. requireActivity throws IllegalStateException if
     * the fragment is detached.
     */
    override fun invoke(): Any = when (type) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelProviderFactory
        3 -> fragment.requireActivity().viewModelStore
        4 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
