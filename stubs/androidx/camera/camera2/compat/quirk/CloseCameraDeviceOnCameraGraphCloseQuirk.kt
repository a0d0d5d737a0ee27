// Stand-in for the CameraX quirk type that unnamed.MultiHolder looks up; no device has it here.
package androidx.camera.camera2.compat.quirk

class CloseCameraDeviceOnCameraGraphCloseQuirk
