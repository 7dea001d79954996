package androidx.datastore.preferences.protobuf

import android.graphics.drawable.ColorDrawable
import android.view.Window

/** An R8-outlined helper of the app's dialogs: the window background in one colour (0 = clear). */
object e_2 {
    @JvmStatic
    fun p(color: Int, window: Window) = window.setBackgroundDrawable(ColorDrawable(color))
}
