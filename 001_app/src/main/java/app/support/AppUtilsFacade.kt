package app.support

import android.view.View

/** The view helpers of AppUtilsKt.kt under their class name, for callers that name it. */
object AppUtilsKt {
    fun show2(view: View) = app.support.show2(view)
}
