// Stand-in for the Health Connect client library: the status check looks for the provider
// package, and the client keeps the records it is given in memory, keyed by type and client id.
package androidx.health.connect.client

import android.content.Context
import android.content.pm.PackageManager
import androidx.health.connect.client.records.Record
import kotlin.reflect.KClass

class HealthConnectClient private constructor() {
  suspend fun insertRecords(records: List<Record>) = synchronized(store) {
    for (record in records) {
      store.removeAll { it::class == record::class && it.metadata.clientRecordId == record.metadata.clientRecordId }
      store.add(record)
    }
  }

  suspend fun deleteRecords(recordType: KClass<out Record>, recordIdsList: List<String>, clientRecordIdsList: List<String>) =
    synchronized(store) {
      store.removeAll { recordType.isInstance(it) && it.metadata.clientRecordId in clientRecordIdsList }
    }

  companion object {
    const val SDK_UNAVAILABLE = 1
    const val SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED = 2
    const val SDK_AVAILABLE = 3
    const val ACTION_HEALTH_CONNECT_SETTINGS = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS"

    /** The records written through any client of this process. */
    val store = mutableListOf<Record>()

    fun getSdkStatus(context: Context, providerPackageName: String): Int =
      try {
        context.packageManager.getPackageInfo(providerPackageName, 0)
        SDK_AVAILABLE
      } catch (e: PackageManager.NameNotFoundException) {
        SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
      }

    fun getOrCreate(context: Context, providerPackageName: String = "com.google.android.apps.healthdata") = HealthConnectClient()
  }
}
