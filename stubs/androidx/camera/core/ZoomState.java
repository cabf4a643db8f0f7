// Stand-in for CameraX (the camera, a device; CameraX is not served): the zoom of a camera.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();
}
