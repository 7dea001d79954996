/*
 * Click listener usable as a (View) -> Unit lambda. Each click launches splashAdFlow on the
 * fragment's lifecycleScope, so the work is cancelled along with that scope.
 */
package splash

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.brilaro.aifaceswap.ui.splash.SplashFragment
import kotlinx.coroutines.launch

class SplashClickHandler(
    val fragment: SplashFragment,
    val autoStart: Boolean
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.lifecycleScope.launch {
            splashAdFlow(autoStart, fragment)
        }
    }
}
