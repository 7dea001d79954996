package app.tasks

import app.drasatro.photo.ClickAction
import app.language.LanguageSelectionHandler
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment
import com.brilaro.aifaceswap.ui.language.LanguageFragment

/**
 * Small actions by kind: 7 the gender screen's processing cancel (closes its loading dialog),
 * 10 the language screen's back press (leaves as the back icon does), any other kind runs the
 * [ClickAction] held in target (the template screen's action after its interstitial).
 */
class TaskRunner(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> (target as DrasaTroFragment).dismissLoadingDialog()
            10 -> {
                val fragment = target as LanguageFragment
                LanguageSelectionHandler(fragment, 2)(fragment.requireView())
            }
            else -> (target as ClickAction).invoke()
        }
    }
}
