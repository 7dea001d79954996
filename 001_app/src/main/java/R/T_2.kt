package R

import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * androidx.core's per-window tracker of unhandled key events (ViewCompat.UnhandledKeyEventManager,
 * private in the library), kept as a view tag: the views with unhandled-key listeners [a], the
 * view that captured each key code [b], and the event last seen before the view hierarchy [c].
 */
class T_2 {
    @JvmField
    var a: WeakHashMap<View, Boolean>? = null

    @JvmField
    var b: SparseArray<WeakReference<View>>? = null

    @JvmField
    var c: WeakReference<KeyEvent>? = null
}
