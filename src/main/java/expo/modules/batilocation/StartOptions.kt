/*
 * Tracking start options read as a record. toIntent copies each notification string and the speed
 * limit into extras on an explicit service intent.
 */
package expo.modules.batilocation

import android.content.Context
import android.content.Intent
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/**
 * Tracking start options; [toIntent] packs them as extras for [BatiLocationService].
 */
class StartOptions : Record {
  @Field val notification: NotificationOptions = NotificationOptions()
  /**
   * Used when the caller gives no value.
   */
  @Field val maxSpeedMs: Double = 8.0

  fun toIntent(context: Context): Intent =
    Intent(context, BatiLocationService::class.java).apply {
      // The keys are plain literals, so the side that reads the intent must use the same strings.
      putExtra("title", notification.title)
      putExtra("acquiring", notification.acquiring)
      putExtra("tracking", notification.tracking)
      putExtra("paused", notification.paused)
      putExtra("gpsOff", notification.gpsOff)
      putExtra("reached", notification.reached)
      putExtra("finish", notification.finish)
      putExtra("channel", notification.channel)
      putExtra("color", notification.color)
      // Stored as a Float extra, so a reader must use getFloatExtra; getDoubleExtra would return
      // its default instead.
      putExtra("maxSpeedMs", maxSpeedMs.toFloat())
    }
}
