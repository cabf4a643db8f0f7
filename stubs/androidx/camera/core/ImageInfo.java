// Stand-in for CameraX (the camera, a device; CameraX is not served): how a frame is turned.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
