// Stand-in for Vungle SDK internals (com.vungle.ads.internal.util, not served here); called members
// only: [a] opens an object input stream over a stream.
package com.vungle.ads.internal.util

import java.io.InputStream
import java.io.ObjectInputStream

object f_2 {
    @JvmStatic
    fun a(stream: InputStream): ObjectInputStream = ObjectInputStream(stream)
}
