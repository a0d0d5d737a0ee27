/*
 * Discovery listener for browse: each service found is queued for the module to resolve, one at a
 * time.
 */
package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class NsdDiscovery(private val module: BatiP2pModule) : NsdManager.DiscoveryListener {
    override fun onServiceFound(info: NsdServiceInfo) {
        synchronized(module.resolveQueue) { module.resolveQueue.addLast(info) }
        module.resolveNext()
    }

    override fun onServiceLost(info: NsdServiceInfo) {}

    override fun onDiscoveryStarted(serviceType: String) {}

    override fun onDiscoveryStopped(serviceType: String) {}

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
}
