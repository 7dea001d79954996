package E8

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The IO dispatcher, as the ads module's compiled callers name it. */
object d_2 {
    @JvmField val b: CoroutineDispatcher = Dispatchers.IO
}
