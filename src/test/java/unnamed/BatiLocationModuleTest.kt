/*
 * Tests the BatiLocation module and its foreground service end to end. The module's start call is
 * made through the host, and the service intent it starts is taken from the application shadow and
 * run as a real service. GPS fixes and provider changes are simulated on the LocationManager
 * shadow, and progress is checked through the text of the service's notification.
 */
package unnamed

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.Host
import expo.modules.batilocation.BatiLocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BatiLocationModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val host = Host(BatiLocationModule::class.java)
  private val options = mapOf("maxSpeedMs" to 5, "notification" to mapOf("title" to "Walk", "acquiring" to "Searching", "tracking" to "Tracking", "gpsOff" to "GPS off", "channel" to "walk"))

  /**
   * Without this permission start returns false and starts nothing, as the denied test shows. The
   * service is built from the captured intent, so it gets the extras the module set, such as
   * maxSpeedMs 5 as a float.
   */
  private fun startService(): BatiLocationService {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    assertEquals(true, host.call("BatiLocation", "start", options))
    val intent = shadowOf(app).nextStartedService
    assertEquals(5f, intent.getFloatExtra("maxSpeedMs", 0f))
    return Robolectric.buildService(BatiLocationService::class.java, intent).create().startCommand(0, 1).get()
  }

  /**
   * Reads the body text of the notification posted under the service's notification id.
   */
  private fun shownText() = shadowOf(app.getSystemService(NotificationManager::class.java))
    .getNotification(BatiLocationService.NOTIFICATION_ID).extras.getCharSequence("android.text").toString()

  private fun fix(speed: Float) = Location(LocationManager.GPS_PROVIDER).apply {
    // All fixes share one position and time; only the speed differs between tests.
    latitude = 48.85; longitude = 2.35; this.speed = speed; time = 1000
  }

  @Test
  fun trackingRunsEndToEnd() {
    startService()
    assertEquals("Searching", shownText())
    // A 1 m/s fix is under maxSpeedMs 5, so it is reported, and the notification moves from the
    // acquiring text to the tracking text.
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix(1f))
    assertEquals(48.85, host.waitFor("onLocation")!!["latitude"])
    assertEquals("Tracking", shownText())

    host.call("BatiLocation", "setProgress", mapOf("text" to "1.2 km", "clock" to "10:00", "goalPercent" to 40))
    assertEquals("1.2 km", shownText())

    host.call("BatiLocation", "stop")
    assertEquals(BatiLocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
  }

  @Test
  fun deniedPermissionDoesNotStart() {
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    assertEquals("denied", host.call("BatiLocation", "getPermissionStatus"))
    val asked = host.appContext.call("BatiLocation", "requestPermission")
    host.idle()
    // The promise stays open until the permission answer arrives.
    assertFalse(asked.isDone)
    // Answers request code 1 with two PERMISSION_DENIED (-1) results for the permissions the
    // activity last requested.
    host.activity.onRequestPermissionsResult(1, shadowOf(host.activity).lastRequestedPermission.requestedPermissions, intArrayOf(-1, -1))
    assertEquals("denied", host.await(asked))
    assertEquals(false, host.call("BatiLocation", "start", options))
    assertNull(shadowOf(app).nextStartedService)
  }

  @Test
  fun fastFixIsDroppedAndProviderAndTimeoutAreReported() {
    startService()
    val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    // 50 m/s exceeds maxSpeedMs 5, so this fix must be dropped. Advancing the looper by the no-fix
    // timeout must then raise onNoFixTimeout, with no onLocation sent.
    locations.simulateLocation(fix(50f))
    ShadowLooper.idleMainLooper(BatiLocationService.NO_FIX_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS)
    host.waitFor("onNoFixTimeout")
    assertEquals(0, host.events.count { it.first == "onLocation" })

    // Turning GPS off must send onProviderEnabled false and switch the notification to the gpsOff
    // text.
    locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    assertEquals(false, host.waitFor("onProviderEnabled")!!["enabled"])
    assertEquals("GPS off", shownText())
  }
}
