/*
 * Turns default-network callbacks into Boolean values on the producer channel. Loss and
 * unavailability send false directly, while availability, capability and blocked-status changes
 * rerun NetworkChecker.isOnline. trySend never suspends, so values sent after the channel closes
 * are dropped.
 */
package app.support

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.ProducerScope

class NetworkStateCallback(
    private val listener: ProducerScope<Boolean>,
    private val networkChecker: NetworkChecker
) : ConnectivityManager.NetworkCallback() {

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        listener.trySend(networkChecker.isOnline())
    }

    override fun onUnavailable() {
        super.onUnavailable()
        listener.trySend(false)
    }

    override fun onAvailable(network: Network) {
        listener.trySend(networkChecker.isOnline())
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        listener.trySend(networkChecker.isOnline())
    }

    override fun onLost(network: Network) {
        listener.trySend(false)
    }
}
