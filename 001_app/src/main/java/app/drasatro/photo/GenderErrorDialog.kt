package app.drasatro.photo

import app.support.ShareUtils
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroHomeFragment

/** Shows the face check's errors of the gender home screen in the response dialog. */
class GenderErrorDialog(private val fragment: DrasaTroHomeFragment) {
    /** Nothing is shown once the screen has no context. */
    fun showError(iconResId: Int, title: String, message: String) {
        val context = fragment.context ?: return
        ShareUtils.showResponseDialog(context, title, message, iconResId)
    }
}
