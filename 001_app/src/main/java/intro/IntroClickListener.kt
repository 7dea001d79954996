/*
 * Handles clicks on intro pages by the kind given at construction. Kind 0 launches the host
 * fragment's skipIntro in that fragment's lifecycle scope. Any other kind asks the adapter's pager
 * listener to move to the next page.
 */
package intro

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.brilaro.aifaceswap.ui.intro.IntroFragment
import kotlinx.coroutines.launch

class IntroClickListener(
    val adapter: IntroPagerAdapter,
    position: Int,
    val kind: Int,
) : (View) -> Unit {

    /**
     * The one-argument form gives kind 0, which the adapter uses for the Skip button.
     */
    constructor(adapter: IntroPagerAdapter) : this(adapter, 0, 0)

    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val lf: IntroFragment = adapter.listener.host as IntroFragment
                val lifecycleScope: LifecycleCoroutineScope = lf.lifecycleScope
                lifecycleScope.launch {
                    lf.skipIntro()
                }
            }

            else -> {
                when (kind) {
                    1 -> adapter.listener.moveNext()
                    else -> kotlin.run { adapter.listener.moveNext() }
                }
            }
        }
    }
}
