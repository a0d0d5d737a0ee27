/*
 * Joins the BatiLocation module to BatiLocationService: it starts and stops the service, answers
 * permission questions, and passes the service's events on to the module set as its callback.
 * Progress and reached state are shared by the companion, so the running service can show them.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import com.facebook.react.modules.core.PermissionAwareActivity
import expo.modules.batilocation.BatiLocationService
import expo.modules.batilocation.StartOptions
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module

class LocationGateway(private val module: Module) {
    var callback: Module? = null
    private var options = StartOptions()
    private val context: Context? get() = module.appContext.reactContext

    fun setOptions(options: StartOptions) {
        this.options = options
    }

    /** Returns whether the service was started; it is not without the location permission. */
    fun startUpdatingLocation(): Boolean {
        val context = context ?: return false
        if (permissionStatus(context) != "granted") return false
        active = this
        reached = false
        context.startForegroundService(options.toIntent(context))
        return true
    }

    fun stopUpdatingLocation() {
        val context = context ?: return
        if (active === this) active = null
        context.stopService(Intent(context, BatiLocationService::class.java))
    }

    /** True while the system restricts this app's background data (data saver). */
    fun isForceNetworkSyncEnabled(): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }

    fun getPermissionStatus(promise: Promise) {
        promise.resolve(context?.let { permissionStatus(it) } ?: "denied")
    }

    fun startActivityForPermissionRequest(promise: Promise) =
        request(promise, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))

    fun startActivityForNotificationsPermissionRequest(promise: Promise) =
        request(promise, arrayOf(Manifest.permission.POST_NOTIFICATIONS))

    private fun request(promise: Promise, permissions: Array<String>) {
        val activity = module.appContext.activityProvider?.currentActivity
        val granted = activity != null && permissions.any { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (granted || activity !is PermissionAwareActivity) return promise.resolve(if (granted) "granted" else "denied")
        // Settles once the user has answered.
        activity.requestPermissions(permissions, 1) { _, _, results ->
            promise.resolve(if (results.any { it == PackageManager.PERMISSION_GRANTED }) "granted" else "denied")
            true
        }
    }

    private fun permissionStatus(context: Context) =
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) "granted" else "denied"

    fun sendEvent(name: String, body: Map<String, Any?>) {
        callback?.sendEvent(name, body)
    }

    companion object {
        /** The gateway whose service is running; the service sends its events through it. */
        @Volatile var active: LocationGateway? = null
        @Volatile var progressText = ""
        @Volatile var clock = ""
        @Volatile var shortText = ""
        @Volatile var goalPercent = -1
        @Volatile var elapsedSeconds = 0.0
        @Volatile var reached = false

        fun setProgressFromJs(text: String, clock: String, shortText: String, goalPercent: Int, elapsedSeconds: Double) {
            progressText = text
            this.clock = clock
            this.shortText = shortText
            this.goalPercent = goalPercent
            this.elapsedSeconds = elapsedSeconds
            BatiLocationService.instance?.updateNotification()
        }

        fun setReachedFromJs() {
            reached = true
            BatiLocationService.instance?.updateNotification()
        }
    }
}
