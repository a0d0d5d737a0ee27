/*
 * Runs every module once under Robolectric through a Host, printing each call's result or error
 * message, and then prints the events that the main host and a second peer host collected. Some
 * steps depend on the ones before them. The Health Connect package is installed before the health
 * calls. The fine location permission is granted before start. The service is built from the
 * intent that start queued before a fix is simulated. The peer dials the port that listen
 * returned.
 */
import android.Manifest
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import app.Host
import app.documents.DocumentsModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import expo.modules.batilocation.BatiLocationService
import expo.modules.batiscanner.BatiScannerModule
import org.robolectric.Robolectric
import unnamed.BatiLocationModule
import unnamed.BatiP2pModule
import unnamed.CameraProvider
import unnamed.CommonPins
import unnamed.HealthModule
import unnamed.ReminderModule

/** The start: creates the modules as the Expo runtime does and calls them, printing what they give. */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun run() {
    val host = Host(DocumentsModule::class.java, HealthModule::class.java, BatiLocationModule::class.java, ReminderModule::class.java, BatiScannerModule::class.java, BatiP2pModule::class.java)
    // Registers the Health Connect package with the shadow package manager, so the health calls
    // find it installed.
    shadowOf(host.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.healthdata" })
    // runCatching keeps a failing call from ending the run, and its message is printed in place of
    // a result.
    fun show(module: String, function: String, vararg args: Any?) =
      println("$module.$function(${args.joinToString()}) -> " + runCatching { host.call(module, function, *args) }.fold({ "$it" }, { "error: ${it.message}" }))
    show("BatiHealth", "sdkStatus")
    show("BatiHealth", "upsertSessions", """[{"id":"s1","offsetMinutes":60,"start":1000,"end":2000,"version":1,"exerciseType":8,"title":"Run","notes":null,"segments":[],"route":null,"distance":{"id":"s1-distance","meters":1500}}]""")
    show("BatiHealth", "deleteSessions", listOf("s1"))
    show("BatiSave", "copySensitive", "secret")
    shadowOf(host.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    show("BatiLocation", "getPermissionStatus")
    show("BatiLocation", "start", mapOf("notification" to mapOf("title" to "Walk", "acquiring" to "Searching", "tracking" to "Tracking")))
    // Robolectric does not run started services by itself, so the intent that start queued is
    // taken and passed to a service that is created and started here.
    Robolectric.buildService(BatiLocationService::class.java, shadowOf(host.activity.application).nextStartedService).create().startCommand(0, 1)
    // This fix carries no speed, so it passes the service's speed check and goes to JavaScript as
    // onLocation.
    shadowOf(host.activity.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35 })
    host.waitFor("onLocation")
    // goalPercent 40 gives the running notification a bar at 40 of 100.
    show("BatiLocation", "setProgress", mapOf("text" to "1.2 km", "clock" to "10:00", "goalPercent" to 40))
    show("BatiLocation", "stop")
    show("BatiReminders", "setPlan", """{"time":"7:00 PM","channel":"daily","title":"Walk","variants":["Time to walk"]}""")
    show("BatiReminders", "pause", "2026-12-31")
    show("BatiReminders", "getState")
    show("BatiReminders", "areEnabled")
    host.addBackCamera()
    host.activity.setContentView(host.appContext.createView("BatiScanner", host.activity))
    host.idle()
    CameraProvider.instance.lifecycleProvider.feed(host.qrFrame("bati:42"))
    host.waitFor("onScan")
    val peer = Host(BatiP2pModule::class.java)
    // listen trusts the pin of the identity from loadOrCreateIdentity, and its result is the port
    // that the peer dials next.
    val port = host.call("BatiP2p", "listen", listOf(CommonPins.pinOf(BatiP2pModule.loadOrCreateIdentity().first[0])), true, 0)
    println("BatiP2p.listen -> $port")
    val id = peer.call("BatiP2p", "dial", "127.0.0.1", port, "start")
    peer.call("BatiP2p", "send", id, "hello")
    host.waitFor("onData")
    // The peer then waits for onClosed, which it should get once listening stops.
    show("BatiP2p", "stopListening")
    peer.waitFor("onClosed")
    host.events.forEach { println("event ${it.first} ${it.second}") }
    peer.events.forEach { println("peer event ${it.first} ${it.second}") }
  }
}
