// Stand-in for CameraX (the camera, a device; CameraX is not served): the analysis use case; it keeps its analyzer, to which the bound camera hands its frames on the analyzer's executor.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int OUTPUT_IMAGE_FORMAT_YUV_420_888 = 1;
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    private final int outputImageFormat;
    private final int backpressureStrategy;
    private volatile Executor executor;
    private volatile Analyzer analyzer;

    private ImageAnalysis(Builder builder) {
        super(builder.aspectRatio, builder.resolution);
        this.outputImageFormat = builder.outputImageFormat;
        this.backpressureStrategy = builder.backpressureStrategy;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Analyzer getAnalyzer() {
        return analyzer;
    }

    public int getOutputImageFormat() {
        return outputImageFormat;
    }

    public int getBackpressureStrategy() {
        return backpressureStrategy;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private Size resolution;
        private int outputImageFormat = OUTPUT_IMAGE_FORMAT_YUV_420_888;
        private int backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setOutputImageFormat(int outputImageFormat) {
            this.outputImageFormat = outputImageFormat;
            return this;
        }

        public Builder setBackpressureStrategy(int backpressureStrategy) {
            this.backpressureStrategy = backpressureStrategy;
            return this;
        }

        /**
         * This stub builds even when both a target resolution and a target aspect ratio were set,
         * whereas CameraX's build throws IllegalArgumentException for that pair.
         */
        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
