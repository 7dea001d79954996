// Stand-in for ANR-Spy's log screen (pk.farimarwat.anrspy.LoggerActivity), which is not served
// here: an activity that keeps a reference to itself while it is open.
package pk.farimarwat.anrspy

import android.app.Activity
import android.os.Bundle

class LoggerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        a = this
    }

    override fun onDestroy() {
        if (a === this) a = null
        super.onDestroy()
    }

    companion object {
        /** The log screen while it is open. */
        @JvmField
        var a: LoggerActivity? = null
    }
}
