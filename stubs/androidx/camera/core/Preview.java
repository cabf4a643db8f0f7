// Stand-in for CameraX (the camera, a device; CameraX is not served): the preview use case; the bound camera tells its
// surface provider when its frames start and stop coming.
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

    /** Where the preview draws: told when the camera's frames start coming (streaming) and when they stop. */
    public interface SurfaceProvider {
        void onStreaming(boolean streaming);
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
