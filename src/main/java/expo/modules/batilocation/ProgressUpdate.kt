/*
 * Progress values read as a record; goalPercent defaults to -1, and elapsedSeconds is the only
 * mutable field.
 */
package expo.modules.batilocation

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class ProgressUpdate : Record {
  @Field val text: String = ""
  @Field val clock: String = ""
  @Field val shortText: String = ""
  @Field val goalPercent: Int = -1
  @Field var elapsedSeconds: Double = 0.0
}
