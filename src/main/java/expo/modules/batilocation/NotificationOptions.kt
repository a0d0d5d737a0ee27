/*
 * Notification text options read as a record, where any field that is not supplied stays an empty
 * string.
 */
package expo.modules.batilocation

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class NotificationOptions : Record {
  @Field val title: String = ""

  @Field val acquiring: String = ""

  @Field val tracking: String = ""

  @Field val paused: String = ""

  @Field val gpsOff: String = ""

  @Field val reached: String = ""

  @Field val finish: String = ""

  @Field val channel: String = ""

  @Field val color: String = ""
}
