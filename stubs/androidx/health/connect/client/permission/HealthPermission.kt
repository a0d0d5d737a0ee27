// Stand-in for the Health Connect permission names.
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.Record
import kotlin.reflect.KClass

object HealthPermission {
  fun getWritePermission(recordType: KClass<out Record>) =
    "android.permission.health.WRITE_" + recordType.simpleName!!.removeSuffix("Record").uppercase()
}
