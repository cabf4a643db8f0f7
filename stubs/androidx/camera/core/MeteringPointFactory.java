// Stand-in for CameraX (the camera, a device; CameraX is not served): turns a touch on the preview into a metering point.
package androidx.camera.core;

public class MeteringPointFactory {
    private final float width;
    private final float height;

    public MeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(width > 0 ? x / width : 0f, height > 0 ? y / height : 0f);
    }
}
