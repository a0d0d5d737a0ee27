// Stand-in for CameraX's per-device camera repository, which the scanner view keeps per device id.
package androidx.camera.lifecycle

class LifecycleCameraRepository
