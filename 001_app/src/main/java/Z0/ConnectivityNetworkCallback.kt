package Z0

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import app.storage.EditorHolder
import com.bumptech.glide.manager.ConnectivityMonitor

/**
 * The network callback of Glide's connectivity monitor (EditorHolder kind 6; [kind] is the
 * selector of the merged class, 1 here): each change is posted to the main thread, where the
 * holder's flag keeps the last state and its listener hears only real changes.
 */
class ConnectivityNetworkCallback(private val monitor: EditorHolder, @JvmField val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        postOnConnectivityChange(true)
    }

    override fun onLost(network: Network) {
        postOnConnectivityChange(false)
    }

    private fun postOnConnectivityChange(newState: Boolean) {
        Handler(Looper.getMainLooper()).post {
            val wasConnected = monitor.flag
            monitor.flag = newState
            if (wasConnected != newState) {
                (monitor.target as ConnectivityMonitor.ConnectivityListener).onConnectivityChanged(newState)
            }
        }
    }
}
