/*
 * Returns one of MainActivity's view-model pieces on each call, chosen by index: 0 factory, 1
 * store, anything else creation extras.
 */
package startup

import com.brilaro.aifaceswap.ui.MainActivity

internal class ActivityViewModelSource(
    private val activity: MainActivity,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
