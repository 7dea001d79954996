// Stand-in for Vungle SDK internals (com.vungle.ads.internal.util, not served here); called members
// only: the maker of the object input stream the SDK reads its cached files with.
package com.vungle.ads.internal.util

import java.io.InputStream
import java.io.ObjectInputStream

interface e_2 {
    fun provideObjectInputStream(stream: InputStream): ObjectInputStream
}
