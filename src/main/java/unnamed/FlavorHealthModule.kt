/*
 * Writes and deletes workout sessions through a Health Connect client, by way of SessionJsonUtil.
 */
package unnamed

import androidx.health.connect.client.HealthConnectClient
import org.json.JSONArray

class FlavorHealthModule(private val client: HealthConnectClient) {
    suspend fun doUpsertSessions(workouts: String): List<String?> =
        SessionJsonUtil.parseSessions(client, JSONArray(workouts))

    suspend fun deleteSessions(ids: List<String>) {
        SessionJsonUtil.saveSession(client, ids)
    }
}
