/*
 * Foreground service that listens to the platform LocationManager while tracking runs. Its
 * notification shows the texts that StartOptions packs as extras and the progress set from
 * JavaScript. Fixes, provider changes, a missing first fix, errors and the notification's finish
 * action go to JavaScript through the active LocationGateway.
 */
package expo.modules.batilocation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import unnamed.LocationGateway

/**
 * The location updates and the no-fix timeout are delivered on the main looper, so the listener
 * callbacks and the timeout run on the main thread.
 */
class BatiLocationService : Service(), LocationListener {
  /**
   * The whole start intent is kept because every notification rebuild reads its texts, channel id
   * and colour from these extras.
   */
  private var extras = Intent()
  /**
   * Metres per second, taken from the maxSpeedMs extra, or 8 when that extra is absent.
   */
  private var maxSpeedMs = 8f
  private var providerOff = false
  /**
   * Becomes true at the first accepted fix and is not reset anywhere in this service.
   */
  private var fixed = false
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Fires NO_FIX_TIMEOUT_MS after a start unless an accepted fix removes it first.
   */
  private val noFixTimeout = Runnable { send("onNoFixTimeout", emptyMap()) }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // The notification's finish action arrives here as a start command, and it only informs
    // JavaScript; tracking and the stored extras stay as they were.
    if (intent?.action == ACTION_FINISH) {
      send("onFinishRequested", emptyMap())
      return START_NOT_STICKY
    }
    // A null intent, such as a sticky restart delivers, becomes an empty one, so the texts fall
    // back to empty and the channel to "tracking".
    extras = intent ?: Intent()
    maxSpeedMs = extras.getFloatExtra("maxSpeedMs", 8f)
    val manager = getSystemService(NotificationManager::class.java)!!
    // The channel must exist before startForeground posts on it. Its name is the title, or the
    // channel id when the title is empty.
    manager.createNotificationChannel(NotificationChannel(channel, extras.getStringExtra("title").orEmpty().ifEmpty { channel }, NotificationManager.IMPORTANCE_LOW))
    // Set here so that LocationGateway's progress setters can refresh this notification.
    instance = this
    startForeground(NOTIFICATION_ID, buildNotification())
    val locations = getSystemService(LocationManager::class.java)!!
    try {
      locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this, Looper.getMainLooper())
      providerOff = !locations.isProviderEnabled(LocationManager.GPS_PROVIDER)
    } catch (e: Exception) {
      // On failure providerOff keeps its earlier value, and the no-fix timeout below is still
      // armed.
      send("onError", mapOf("message" to (e.message ?: e.javaClass.name)))
    }
    // A repeated start restarts the wait instead of adding a second timeout.
    handler.removeCallbacks(noFixTimeout)
    handler.postDelayed(noFixTimeout, NO_FIX_TIMEOUT_MS)
    return START_STICKY
  }

  private val channel get() = extras.getStringExtra("channel").orEmpty().ifEmpty { "tracking" }

  private fun text(key: String) = extras.getStringExtra(key).orEmpty()

  fun buildNotification(): Notification {
    // GPS off takes precedence over reached, and reached over waiting for the first fix, before
    // the progress text is used. For example, the provider off after the goal is reached shows the
    // gpsOff text.
    val body = when {
      providerOff -> text("gpsOff")
      LocationGateway.reached -> text("reached")
      !fixed -> text("acquiring")
      else -> LocationGateway.progressText.ifEmpty { text("tracking") }
    }
    // The fixed request code and the fixed action yield the same PendingIntent on every rebuild.
    val finish = PendingIntent.getService(this, 0, Intent(this, BatiLocationService::class.java).setAction(ACTION_FINISH), PendingIntent.FLAG_IMMUTABLE)
    return Notification.Builder(this, channel)
      .setSmallIcon(android.R.drawable.ic_menu_mylocation)
      .setContentTitle(text("title"))
      .setContentText(body)
      .setSubText(LocationGateway.clock)
      .setOngoing(true)
      .apply { if (text("color").isNotEmpty()) setColor(Color.parseColor(text("color"))) }
      .apply { if (LocationGateway.goalPercent >= 0) setProgress(100, LocationGateway.goalPercent, false) }
      .addAction(Notification.Action.Builder(null, text("finish"), finish).build())
      .build()
  }

  fun updateNotification() {
    getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, buildNotification())
  }

  override fun onLocationChanged(location: Location) {
    // A fix faster than the speed limit is a jump, not movement, and is dropped.
    if (location.hasSpeed() && location.speed > maxSpeedMs) return
    // Only a fix that passes the speed check cancels the timeout.
    handler.removeCallbacks(noFixTimeout)
    // The notification is rebuilt only at the first fix, to replace the acquiring text; later
    // fixes only send events.
    if (!fixed) { fixed = true; updateNotification() }
    send("onLocation", mapOf(
      "latitude" to location.latitude, "longitude" to location.longitude, "accuracy" to location.accuracy.toDouble(),
      "altitude" to location.altitude, "speed" to location.speed.toDouble(), "time" to location.time,
    ))
  }

  override fun onProviderEnabled(provider: String) = providerChanged(true)

  override fun onProviderDisabled(provider: String) = providerChanged(false)

  private fun providerChanged(enabled: Boolean) {
    providerOff = !enabled
    updateNotification()
    // Both enabling and disabling are reported through one event name, with the new state in its
    // enabled field.
    send("onProviderEnabled", mapOf("enabled" to enabled))
  }

  private fun send(name: String, body: Map<String, Any?>) {
    // When no gateway is active, the event is dropped.
    LocationGateway.active?.sendEvent(name, body)
  }

  override fun onDestroy() {
    handler.removeCallbacks(noFixTimeout)
    getSystemService(LocationManager::class.java)!!.removeUpdates(this)
    // The instance is cleared only if it still points here, so tearing down an older service
    // cannot clear a newer one.
    if (instance === this) instance = null
    super.onDestroy()
  }

  companion object {
    const val ACTION_FINISH = "expo.modules.batilocation.FINISH"
    const val NOTIFICATION_ID = 1
    const val NO_FIX_TIMEOUT_MS = 60_000L
    @Volatile var instance: BatiLocationService? = null
  }
}
