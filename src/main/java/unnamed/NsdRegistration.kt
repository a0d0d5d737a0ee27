/*
 * Registration listener for the service that announce advertises; results are only logged.
 */
package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log

class NsdRegistration : NsdManager.RegistrationListener {
    /**
     * Both outcomes are only logged under the BatiP2p tag and never reach the module or
     * JavaScript, so a failed registration is visible only in the log.
     */
    override fun onServiceRegistered(info: NsdServiceInfo) { Log.i(TAG, "registered ${info.serviceName}") }

    override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) { Log.w(TAG, "registration failed: $errorCode") }

    /**
     * Unregistration outcomes are ignored.
     */
    override fun onServiceUnregistered(info: NsdServiceInfo) {}

    override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {}

    private companion object {
        const val TAG = "BatiP2p"
    }
}
