/*
 * Adds listeners to a shared set and, on the first registration, subscribes to the connectivity
 * service for networks with internet. Each onAvailable posts one pass over the set as it stands
 * when the pass runs.
 */
package com.ixvonix.lib

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import com.norsalix.art.PaintingApplication
import java.util.concurrent.CopyOnWriteArraySet

/** The app's listeners of the device's network: on the main thread, they are told each time a network with internet comes up. */
class ListenerRegistry {
    /**
     * Copy-on-write, so registering during a pass cannot break that pass; a listener added twice
     * is kept once.
     */
    @JvmField
    val listeners: MutableSet<StatusListener> = CopyOnWriteArraySet()
    private var watching = false

    fun register(listener: StatusListener) {
        listeners.add(listener)
        // Only the first call subscribes; later ones just join the set.
        if (watching) return
        watching = true
        val manager = PaintingApplication.appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val main = Handler(Looper.getMainLooper())
        manager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    main.post { listeners.forEach { it.onNetworkAvailable() } }
                }
            })
    }

    companion object {
        @JvmField
        val instance = ListenerRegistry()
    }
}
