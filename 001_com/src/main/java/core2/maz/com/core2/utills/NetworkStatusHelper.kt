/*
 * Watches for networks with internet capability through a ConnectivityManager callback, records
 * one such network with its capabilities and classifies the connection as WiFi or cellular. When
 * the connection moves from WiFi to cellular, it sends a local "network_switch" broadcast. A flag
 * in AppConstants lets that broadcast go out once per switch. In the shown paths,
 * validateNetworkConnections is always cleared before a network is added, so it holds at most one
 * network. registerCallbacks must run before any of this state changes, and unregisterCallbacks
 * stops the updates.
 */
package core2.maz.com.core2.utills

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.constants.Constant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkStatusHelper(private val context: Context) {

    /**
     * Holds the last classification. It is kept when the list empties, so a later announce
     * compares against the connection seen before the loss.
     */
    private var networkConnectionType: Constant.NetworkConnectionType? = null
    private lateinit var connectivityManagerCallback: ConnectivityManager.NetworkCallback
    val validateNetworkConnections = ArrayList<Network>()
    var networkCapability: NetworkCapabilities? = null
    var connectivityManager: ConnectivityManager

    init {
        connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * With no recorded network, nothing changes. A network with both transports takes the WiFi
     * branch because that branch is checked first.
     */
    fun announceStatus(){
        if (validateNetworkConnections.isNotEmpty()) {
            when {
                networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> {
                    networkConnectionType = Constant.NetworkConnectionType.ConnectedWithWIFI
                    // Each WiFi announce sets the flag again, so the next move to cellular can
                    // broadcast.
                    AppConstants.isSendNetworkChangeBroadcast(true)
                    Log.d("network conn wifi", "Connected to wifi")
                }

                networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> {
                    if(isConnectedToCellular(context)) {
                        Log.d("network conn cellular", "Connected to cellular")
                        networkConnectionType?.let {
                            if (it == Constant.NetworkConnectionType.ConnectedWithWIFI) {
                                // Example: WiFi, then cellular: the broadcast is sent and the flag
                                // goes false. Another cellular update finds the type is already
                                // cellular and sends nothing. Going back to WiFi sets the flag
                                // again.
                                if (AppConstants.sendNetworkChangeBroadcast) {
                                    AppConstants.isSendNetworkChangeBroadcast(false)
                                    sendNetworkSwitchBroadcast()
                                }
                            }
                        }
                        networkConnectionType = Constant.NetworkConnectionType.ConnectedWithCellular
                    }
                }
            }
        }
    }

    private fun determineInternetAccess(network: Network) {
        CoroutineScope(Dispatchers.IO).launch {

            val hasInternetAccess = checkNetworkStrength()
            if (hasInternetAccess) {
                withContext(Dispatchers.Main) {
                    validateNetworkConnections.clear()
                    validateNetworkConnections.add(network)
                    announceStatus()
                }
            }
        }
    }

    private fun getConnectivityManagerCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // The capabilities are replaced even for a network without internet, but the
                // recorded network changes only when internet is present.
                networkCapability = connectivityManager.getNetworkCapabilities(network)
                networkCapability?.let {
                    if (it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        validateNetworkConnections.clear()
                        validateNetworkConnections.add(network)
                        announceStatus()
                    }
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                // Updates from a network other than the active one are ignored.
                val activeNetwork = connectivityManager.activeNetwork
                // When there is no active network, updates from any network are accepted.
                if (activeNetwork != null && activeNetwork != network) return
                networkCapability = networkCapabilities

                if (networkCapability == null || networkCapability?.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET
                    ) == false
                ) {
                    // Losing internet empties the list, so the announce that follows leaves the
                    // classification unchanged.
                    validateNetworkConnections.clear()
                    announceStatus()
                } else {
                    validateNetworkConnections.clear()
                    validateNetworkConnections.add(network)
                    announceStatus()
                }
            }


            /**
             * Only the recorded network is cleared; the active network, if any remains, is recorded instead.
             */
            override fun onLost(network: Network) {
                super.onLost(network)
                // Losses of networks that are not being tracked are ignored.
                if (!validateNetworkConnections.contains(network)) return
                validateNetworkConnections.clear()
                // takeIf excludes the lost network in case activeNetwork still returns it during
                // the callback.
                val remaining = connectivityManager.activeNetwork?.takeIf { it != network }
                networkCapability = remaining?.let { connectivityManager.getNetworkCapabilities(it) }
                if (remaining != null && networkCapability?.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET
                    ) == true
                ) {
                    validateNetworkConnections.add(remaining)
                }
                // If no network remains, the list is empty and this announce changes nothing.
                announceStatus()
            }
        }

    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers inside this app's process.
     */
    private fun sendNetworkSwitchBroadcast() {
        val intent = Intent("network_switch")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
    /**
     * Returns true only when a network is recorded and its capabilities show cellular without
     * WiFi.
     */
    fun isConnectedToCellular():Boolean{
        return if (validateNetworkConnections.isNotEmpty()) {
            networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true
                    && networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        }else
            false
    }

    fun registerCallbacks() {
        connectivityManagerCallback = getConnectivityManagerCallback()
        // The request asks only for networks that have internet capability.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, connectivityManagerCallback)
    }

    fun unregisterCallbacks() {
        // The isInitialized check avoids UninitializedPropertyAccessException when this is called
        // before registerCallbacks.
        if(::connectivityManagerCallback.isInitialized)
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
    }
}
