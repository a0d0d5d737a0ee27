// Stand-in for the Health Connect record metadata and device.
package androidx.health.connect.client.records.metadata

class Metadata(val recordingMethod: Int, val clientRecordId: String, val clientRecordVersion: Long, val device: Device)

class Device
