// Stand-in for CameraX (the camera, a device; CameraX is not served): the preview use case; it hands its surface provider on to nothing, as no frames come.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview(int targetAspectRatio, Size targetResolution) {
        super(targetAspectRatio, targetResolution);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** Where the preview would draw. */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private Size resolution;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(aspectRatio, resolution);
        }
    }
}
