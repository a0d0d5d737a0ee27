// Stand-in for the Health Connect length unit.
package androidx.health.connect.client.units

class Length private constructor(val inMeters: Double) {
  companion object {
    fun meters(value: Double) = Length(value)
  }
}
