/*
 * Exposes a LocationGateway to JavaScript as the BatiLocation module. The gateway takes this
 * module as its callback on create, and is detached and stopped on destroy. Progress and reached
 * updates go to companion-level functions on LocationGateway. Permission and start/stop calls go
 * through the instance.
 */
package unnamed

import expo.modules.batilocation.ProgressUpdate
import expo.modules.batilocation.StartOptions
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData

class BatiLocationModule : Module() {
	private val delegate = LocationGateway(this)

	override fun definition(): ModuleDefinitionData {
		return ModuleDefinition {

			Name("BatiLocation")

			Events("onLocation", "onProviderEnabled", "onNoFixTimeout", "onError", "onFinishRequested")

			OnCreate {
				delegate.callback = this@BatiLocationModule
			}

			OnDestroy {
				// The callback is cleared before updates are stopped, so the gateway no longer
				// holds this module once it is destroyed.
				delegate.callback = null
				delegate.stopUpdatingLocation()
			}

			// Progress state is shared, not bound to this module instance
			Function("setProgress") { p: ProgressUpdate ->
				LocationGateway.setProgressFromJs(p.text, p.clock, p.shortText, p.goalPercent, p.elapsedSeconds)
			}

			Function("setReached") {
				LocationGateway.setReachedFromJs()
			}

			Function("isNetworkBlocked") {
				delegate.isForceNetworkSyncEnabled()
			}

			/* Permissions */
			AsyncFunction("getPermissionStatus") { promise: Promise ->
				delegate.getPermissionStatus(promise)
			}
			AsyncFunction("requestPermission") { promise: Promise ->
				delegate.startActivityForPermissionRequest(promise)
			}
			AsyncFunction("requestNotificationPermission") { promise: Promise ->
				delegate.startActivityForNotificationsPermissionRequest(promise)
			}

			/* Core location */
			Function("start") { options: StartOptions ->
				delegate.setOptions(options)
				// Options are stored before starting, and whatever startUpdatingLocation returns
				// goes back to the JavaScript caller.
				return@Function delegate.startUpdatingLocation()
			}

			Function("stop") {
				delegate.stopUpdatingLocation()
			}
		}
	}
}
