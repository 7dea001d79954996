package app.imageprocessing

import android.view.View

/**
 * A view click handed to the [CallbackDispatcher] case of the same target and kind (kind 15 falls
 * to its case that dismisses the PromptDialog).
 */
class DialogViewAction(target: Any?, kind: Int) : (View) -> Unit {
    private val dispatcher = CallbackDispatcher(target, kind)

    override fun invoke(view: View) {
        dispatcher(view)
    }
}
