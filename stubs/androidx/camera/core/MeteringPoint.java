// Stand-in for CameraX (the camera, a device; CameraX is not served): a point of the preview to focus on, from 0 to 1 each way.
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
