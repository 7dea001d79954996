package Q3

import android.os.StrictMode

/**
 * Firebase's thread factory (CustomThreadFactory, package-private in firebase-common) as its
 * threads' task reads it: the thread priority [c] and the strict-mode policy [d] for its threads.
 */
class a_2(@JvmField val c: Int, @JvmField val d: StrictMode.ThreadPolicy?)
