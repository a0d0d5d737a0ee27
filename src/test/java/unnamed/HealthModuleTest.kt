/*
 * Tests the BatiHealth module against the in-memory Health Connect record store, which the test
 * inspects directly. Sessions go in as one JSON array string, and upsertSessions returns one error
 * slot per session, null on success. Before each test the store is emptied and the provider
 * package is installed, so the client is available unless a test removes the package.
 */
package unnamed

import android.content.pm.PackageInfo
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import app.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthModuleTest {
  private val host = Host(HealthModule::class.java)

  /**
   * Builds one session object. distance is spliced in raw, so "null" gives no distance, while an
   * object adds a distance record with its own id.
   */
  private fun session(id: String, start: Long, end: Long, distance: String = "null") =
    """{"id":"$id","offsetMinutes":60,"start":$start,"end":$end,"version":1,"exerciseType":8,
       "title":"Run","notes":null,"segments":[],"route":null,"distance":$distance}"""

  @Before
  fun installProvider() {
    HealthConnectClient.store.clear()
    shadowOf(host.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.healthdata" })
  }

  @Test
  fun upsertThenDeleteSessions() {
    val sessions = "[" + session("a", 1000, 2000, """{"id":"a-distance","meters":1200.0}""") + "," + session("b", 3000, 4000) + "]"
    assertEquals(listOf(null, null), host.call("BatiHealth", "upsertSessions", sessions))
    // Two sessions plus the one distance record make three stored records.
    assertEquals(3, HealthConnectClient.store.size)
    val distance = HealthConnectClient.store.filterIsInstance<DistanceRecord>().single()
    assertEquals(1200.0, distance.distance.inMeters, 0.0)

    // The distance record is deleted by its own client id, listed next to the session ids.
    host.call("BatiHealth", "deleteSessions", listOf("a", "b", "a-distance"))
    assertTrue(HealthConnectClient.store.isEmpty())
  }

  @Test
  fun malformedSessionGetsItsOwnErrorSlot() {
    val untitled = session("c", 6000, 7000).replace("\"title\":\"Run\",", "")
    // bad ends at 4000 before it starts at 5000, which the record's init check rejects, and
    // untitled lacks its title field. Each failure fills only its own slot, and only session a is
    // stored.
    val sessions = "[" + session("a", 1000, 2000) + "," + session("bad", 5000, 4000) + "," + untitled + "]"
    val errors = host.call("BatiHealth", "upsertSessions", sessions) as List<*>
    assertEquals(null, errors[0])
    assertNotNull(errors[1])
    assertNotNull(errors[2])
    assertEquals("a", HealthConnectClient.store.filterIsInstance<ExerciseSessionRecord>().single().metadata.clientRecordId)
  }

  @Test
  fun unavailableProviderRejects() {
    shadowOf(host.activity.packageManager).deletePackage("com.google.android.apps.healthdata")
    // With the provider package missing, the status is the one that asks for a provider update.
    assertEquals(HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED, host.call("BatiHealth", "sdkStatus"))
    val error = runCatching { host.call("BatiHealth", "upsertSessions", "[]") }.exceptionOrNull()
    assertEquals("Service not available", error?.message)
  }

  @Test
  fun openSettingsStartsHealthConnectSettings() {
    host.call("BatiHealth", "openSettings")
    val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS, started.action)
  }
}
