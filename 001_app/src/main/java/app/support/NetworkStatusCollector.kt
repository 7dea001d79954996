/*
 * Runs inside callbackFlow. It sends the current status first, registers a default-network
 * callback, then suspends in awaitClose until collection stops, at which point it unregisters the
 * callback. If registration throws, the flow is closed with that exception instead.
 */
package app.support

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NetworkStatusCollector(
    private val networkChecker: NetworkChecker
) {
    suspend fun collect(scope: ProducerScope<Boolean>) {
        scope.trySend(networkChecker.isOnline())
        val callback = NetworkStateCallback(scope,networkChecker)
        try {
            networkChecker.connectivityManager.registerDefaultNetworkCallback(callback)
        } catch (e: SecurityException){
            scope.close(e)
            return
        } catch (e: Exception){
            scope.close(e)
            return
        }
        scope.awaitClose {
            networkChecker.connectivityManager.unregisterNetworkCallback(callback)
        }
    }
}
