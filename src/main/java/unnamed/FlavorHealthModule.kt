/*
 * Writes and deletes workout sessions through a Health Connect client, by way of SessionJsonUtil.
 */
package unnamed

import androidx.health.connect.client.HealthConnectClient
import org.json.JSONArray

class FlavorHealthModule(private val client: HealthConnectClient) {
    suspend fun upsertSessions(workouts: String): List<String?> =
        SessionJsonUtil.upsertSessions(client, JSONArray(workouts))

    suspend fun deleteSessions(ids: List<String>) {
        SessionJsonUtil.deleteSessions(client, ids)
    }
}
