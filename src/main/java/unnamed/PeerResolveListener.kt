/*
 * Resolve listener for one found service: a resolved peer becomes an onFound event with its name,
 * address and port; resolved or not, onResolved then moves the module on to the next service.
 */
package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class PeerResolveListener(private val onResolved: () -> Unit, private val module: BatiP2pModule) : NsdManager.ResolveListener {
    @Suppress("DEPRECATION")
    override fun onServiceResolved(info: NsdServiceInfo) {
        module.sendEvent("onFound", mapOf("name" to info.serviceName, "address" to info.host?.hostAddress, "port" to info.port))
        onResolved()
    }

    override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) = onResolved()
}
