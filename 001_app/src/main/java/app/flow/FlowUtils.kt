package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Flow helpers under the names the app calls them by. */
object FlowUtils {
    /** The first value of [flow]; see kotlinx.coroutines.flow.first. */
    suspend fun <T> first(flow: Flow<T>): T = flow.first()
}
