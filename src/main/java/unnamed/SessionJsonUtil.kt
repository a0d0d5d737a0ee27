/*
 * Turns JSON session objects into records and writes them through the client, returning one error
 * slot per input. upsertSessions calls parseSession for each element, inserts the results with
 * insertRecords in batches, then passes derived ids to deleteRecords. parseSession builds an
 * ExerciseSessionRecord and, when a distance is given, a DistanceRecord. createMetadata
 * supplies the Metadata for both records.
 */
package unnamed

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseSegment
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Length
import java.time.Instant
import java.time.ZoneOffset
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SessionJsonUtil {
    /**
     * Holds the write permissions of the two record classes that parseSession produces.
     */
    val WRITE_PERMISSIONS: Set<String> = setOf(HealthPermission.getWritePermission(ExerciseSessionRecord::class), HealthPermission.getWritePermission(DistanceRecord::class))

    /**
     * Only the first Metadata argument depends on useManual: 3 when true, 1 otherwise.
     */
    fun createMetadata(version: Long, uuid: String, useManual: Boolean): Metadata {
        val device = Device()
        return if (useManual) Metadata(3, uuid, version, device) else Metadata(1, uuid, version, device)
    }

    suspend fun upsertSessions(
        client: HealthConnectClient,
        sessions: JSONArray
    ): List<String?> {
        // One slot per input index, where null means no error, so the returned list keeps the
        // input's length and order.
        val errors = MutableList<String?>(sessions.length()) { null }
        val candidates = mutableListOf<Pair<Int, List<Record>>>()
        for (i in 0 until sessions.length()) {
            try {
                val parsedRecords = parseSession(sessions.getJSONObject(i))
                candidates.add(i to parsedRecords)
            } catch (e: IllegalArgumentException) {
                errors[i] = e.message ?: "refused"
            } catch (e: JSONException) {
                errors[i] = e.message ?: "refused"
            }
        }

        // Sessions with a route are inserted one by one; all others go in a single batch.
        val (withRoute, withoutRoute) = candidates.partition {
            !sessions.getJSONObject(it.first).isNull("route")
        }
        // With indices 0 to 4 parsed and only 1 and 3 having a route, the batches are [0,2,4], [1]
        // and [3]; the first batch may be empty, hence the skip below.
        val batches = listOf(withoutRoute) + withRoute.map { listOf(it) }
        for (batch in batches) {
            if (batch.isEmpty()) continue
            try {
                // If the whole batch succeeds, none of its sessions gets an error.
                client.insertRecords(batch.flatMap { it.second })
                continue
            } catch (e: IllegalArgumentException) {
                // fall back to inserting each session of the batch on its own
            }
            // Each session is retried alone so that a failure marks only its own index.
            for ((i, records) in batch) {
                try {
                    client.insertRecords(records)
                } catch (e: IllegalArgumentException) {
                    errors[i] = e.message ?: "refused"
                }
            }
        }

        // Keeps sessions with no error whose distance is missing or JSON null and whose
        // exerciseType is not 13.
        val withoutDistance = (0 until sessions.length())
            .map { sessions.getJSONObject(it) }
            .filterIndexed { i, obj ->
                errors[i] == null && obj.isNull("distance") &&
                    obj.getInt("exerciseType") != 13
            }
        // A session id of "abc" gives "abc-distance".
        val distanceIds = withoutDistance.map { it.getString("id") + "-distance" }
        if (!distanceIds.isEmpty()) {
            client.deleteRecords(
                DistanceRecord::class,
                emptyList(), distanceIds
            )
        }

        return errors
    }

    suspend fun deleteSessions(
        client: HealthConnectClient,
        ids: List<String>
    ) {
        // The same id list goes to both record classes, ExerciseSessionRecord first and then
        // DistanceRecord.
        client.deleteRecords(
            ExerciseSessionRecord::class,
            emptyList(), ids
        )
        client.deleteRecords(
            DistanceRecord::class,
            emptyList(), ids
        )
    }

    fun parseSession(json: JSONObject): List<Record> {
        // offsetMinutes of -300 gives -18000 seconds, and this one offset is used for both start
        // and end.
        val offset = ZoneOffset.ofTotalSeconds(json.getInt("offsetMinutes") * 60)
        val segments = json.getJSONArray("segments")
        val start = Instant.ofEpochMilli(json.getLong("start"))
        val end = Instant.ofEpochMilli(json.getLong("end"))
        val id = json.getString("id")

        // The session record's metadata always takes the non-manual code and is keyed by the
        // session id.
        val metadata = createMetadata(json.getLong("version"), id, false)
        val exerciseType = json.getInt("exerciseType")
        val title = json.getString("title")
        val notes = if (json.isNull("notes")) null else json.getString("notes")
        val segmentRecords = (0 until segments.length()).map { j ->
            val segment = segments.getJSONObject(j)
            ExerciseSegment(
                Instant.ofEpochMilli(segment.getLong("start")),
                Instant.ofEpochMilli(segment.getLong("end")),
                segment.getInt("type"), segment.getInt("reps")
            )
        }
        // A missing or null route gives null; otherwise each point supplies t, lat and lon.
        val route = if (json.isNull("route")) null else {
            val arr = json.getJSONArray("route")
            ExerciseRoute((0 until arr.length()).map { j ->
                val p = arr.getJSONObject(j)
                ExerciseRoute.Location(
                    Instant.ofEpochMilli(p.getLong("t")),
                    p.getDouble("lat"), p.getDouble("lon")
                )
            })
        }

        val records = mutableListOf<Record>(
            ExerciseSessionRecord(
                start, offset, end, offset, metadata, exerciseType,
                title, notes, segmentRecords, route
            )
        )

        // The distance record shares the session's times and offset but carries its own id and
        // manual flag, which defaults to false.
        if (!json.isNull("distance")) {
            val distance = json.getJSONObject("distance")
            val meters = Length.meters(distance.getDouble("meters"))
            val distanceId = distance.getString("id")
            records.add(
                DistanceRecord(
                    start, offset,
                    end, offset,
                    meters,
                    createMetadata(json.getLong("version"), distanceId, distance.optBoolean("manual", false))
                )
            )
        }

        // The session record is always first, followed by at most one distance record.
        return records
    }
}
