package q

import android.content.ComponentName
import android.os.IBinder

/**
 * A Custom Tabs session as the builder (EditorHolder kind 9) reads it: [c] is the binder of the
 * session's callback, [d] the component of the browser's Custom Tabs service.
 */
class m_2(@JvmField val c: IBinder?, @JvmField val d: ComponentName)
