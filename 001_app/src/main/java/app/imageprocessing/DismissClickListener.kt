/*
 * Click handler that dismisses its ErrorMessageView; kind 0 and every other kind call the same
 * dismiss.
 */
package app.imageprocessing

import android.view.View

class DismissClickListener(val owner: app.imageprocessing.ErrorMessageView, val kind: Int) :
    (View) -> Unit {
    override fun invoke(view: View){
        when (kind) {
            0 -> owner.dismiss()
            else -> owner.dismiss()
        }
    }
}
