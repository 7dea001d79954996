package app.support

import androidx.activity.OnBackPressedCallback

/** A back-press callback that runs the given action. */
class BackPressCallback(private val onBackPressed: () -> Unit) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = onBackPressed()
}
