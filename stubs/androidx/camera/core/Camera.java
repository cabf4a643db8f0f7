// Stand-in for CameraX (the camera, a device; CameraX is not served): an open camera.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
