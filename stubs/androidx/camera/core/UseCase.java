// Stand-in for CameraX (the camera, a device; CameraX is not served): the base of a use case, with the size and ratio it asked for.
package androidx.camera.core;

import android.util.Size;

public abstract class UseCase {
    private final int targetAspectRatio;
    private final Size targetResolution;

    UseCase(int targetAspectRatio, Size targetResolution) {
        this.targetAspectRatio = targetAspectRatio;
        this.targetResolution = targetResolution;
    }

    public int getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }
}
