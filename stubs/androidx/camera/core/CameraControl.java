// Stand-in for CameraX (the camera, a device; CameraX is not served): what the app may change on an open camera.
package androidx.camera.core;

public interface CameraControl {
    void setZoomRatio(float ratio);

    void startFocusAndMetering(FocusMeteringAction action);

    void enableTorch(boolean torch);
}
