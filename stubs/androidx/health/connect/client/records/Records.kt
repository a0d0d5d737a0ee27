// Stand-in for the Health Connect record types: plain values that check their time range.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Length
import java.time.Instant
import java.time.ZoneOffset

interface Record {
  val metadata: Metadata
}

class ExerciseSessionRecord(
  val startTime: Instant,
  val startZoneOffset: ZoneOffset?,
  val endTime: Instant,
  val endZoneOffset: ZoneOffset?,
  override val metadata: Metadata,
  val exerciseType: Int,
  val title: String?,
  val notes: String?,
  val segments: List<ExerciseSegment>,
  val exerciseRoute: ExerciseRoute?,
) : Record {
  init { require(startTime < endTime) { "startTime must be before endTime" } }
}

class DistanceRecord(
  val startTime: Instant,
  val startZoneOffset: ZoneOffset?,
  val endTime: Instant,
  val endZoneOffset: ZoneOffset?,
  val distance: Length,
  override val metadata: Metadata,
) : Record {
  /**
   * Only time order is checked; Health Connect's DistanceRecord also rejects negative or too-large
   * distances.
   */
  init { require(startTime < endTime) { "startTime must be before endTime" } }
}

class ExerciseSegment(val startTime: Instant, val endTime: Instant, val segmentType: Int, val repetitions: Int)

class ExerciseRoute(val route: List<Location>) {
  class Location(val time: Instant, val latitude: Double, val longitude: Double)
}
