/*
 * Extension that lets any Activity show a short toast.
 */
package common

import android.app.Activity
import android.widget.Toast

/** Shows [message] briefly. */
fun Activity.showMessage(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
