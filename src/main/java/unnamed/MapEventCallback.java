/*
 * Routes map value updates to a CameraTrackingController by kind: kind 0 handles new locations,
 * kind 1 handles bearing values, and any other kind handles compass bearings.
 */
package unnamed;

import org.maplibre.android.geometry.LatLng;

public final class MapEventCallback implements ValueObserver {
    public final int kind;
    public final CameraTrackingController owner;

    public MapEventCallback(CameraTrackingController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onValueChanged(Object value) {
        int kind = this.kind;
        CameraTrackingController owner = this.owner;

        switch (kind) {
            case 0:
                LatLng location = (LatLng) value;
                // Location updates are ignored while the controller is transitioning. Otherwise
                // the camera moves to the new point and the move listener is notified.
                if (!owner.transitioning) {
                    owner.lastLocation = location;
                    org.maplibre.android.maps.m transform = owner.transform;
                    org.maplibre.android.maps.f map = owner.map;
                    location.getClass();
                    transform.i(map, new CameraTarget(location, -1.0D, -1.0D, -1.0D, -1.0D, -1.0D, -1.0D, null), null);
                    owner.state.host.moveListener.onMove();
                }
                break;
            case 1:
                Float bearing = (Float) value;
                // The bearing update is skipped only when the camera mode is 36 and the map
                // bearing is already zero.
                if (owner.cameraMode != 36 || owner.map.c().bearing != 0.0D) {
                    CameraTrackingController.updateBearing(owner, bearing);
                }

                return;
            default:
                Float compassBearing = (Float) value;
                int cameraMode = owner.cameraMode;
                // Compass bearings apply only in camera modes 32 and 16.
                if (cameraMode == 32 || cameraMode == 16) {
                    CameraTrackingController.updateBearing(owner, compassBearing);
                }
                break;
        }


    }
}
