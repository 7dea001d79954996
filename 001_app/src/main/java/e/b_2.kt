package e

import androidx.activity.result.ActivityResultCallback

/** An activity result callback whose handler is named f. */
interface b_2<T> : ActivityResultCallback<T> {
    fun f(result: T)

    override fun onActivityResult(result: T) = f(result)
}
