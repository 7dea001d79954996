/*
 * Reports whether the device has usable internet, either once through isOnline or as a Flow that
 * NetworkStatusCollector feeds from a default-network callback. Every value the callback sends is
 * recomputed with isOnline or is plain false, so the Flow and the one-shot check agree.
 */
package app.support

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import javax.inject.Inject

class NetworkChecker @Inject constructor(
    val connectivityManager: ConnectivityManager
) {
    /**
     * Online means the active network offers internet, has been validated by the system, and runs
     * over Wi-Fi, cellular, Ethernet or VPN. No active network, or no capabilities for it, returns
     * false.
     */
    fun isOnline(): Boolean {

        val networkCapabilities = connectivityManager.run {
            getNetworkCapabilities(activeNetwork ?: return false)
        } ?: return false

        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
    }

    /** The connectivity now and at every change, while collected. */
    fun observeNetworkStatus(): Flow<Boolean> = callbackFlow { NetworkStatusCollector(this@NetworkChecker).collect(this) }
}
