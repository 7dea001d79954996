package androidx.fragment.app

import android.os.Bundle

/** A fragment result listener that only reads the result bundle (a). */
interface n0_2 : FragmentResultListener {
    fun a(bundle: Bundle)

    override fun onFragmentResult(requestKey: String, result: Bundle) = a(result)
}
