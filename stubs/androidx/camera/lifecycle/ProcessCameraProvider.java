// Stand-in for CameraX (the camera, a device; CameraX is not served): the process's camera provider. A bound camera
// opens while its owner is started and the app holds the camera permission: its preview streams, and its analysis gets
// frames (YUV 420 planes) of the picture that the system property camera.picture names, the picture a user holds up to
// the camera (a dark view without one). It has no flash, can't meter, and keeps a fixed 1x zoom.
package androidx.camera.lifecycle;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Size;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public final class ProcessCameraProvider {

    private static ProcessCameraProvider instance;
    private final List<UseCase> bound = new ArrayList<>();
    private final List<FixedCamera> cameras = new ArrayList<>();
    private Context context;

    private ProcessCameraProvider() {
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        instance.context = context.getApplicationContext();
        return new DoneFuture<>(instance);
    }

    /**
     * The selector is never read, so every lens gives the same picture, and each call makes a new
     * camera; CameraX resolves the selector to a device camera and throws when none matches.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        FixedCamera camera = new FixedCamera(context, owner, useCases);
        cameras.add(camera);
        owner.getLifecycle().addObserver(camera);
        return camera;
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbindAll() {
        bound.clear();
        for (FixedCamera camera : cameras) {
            camera.close();
        }
        cameras.clear();
    }

    /**
     * A camera without flash or metering, zoom fixed at 1x, bound to an owner's lifecycle: open while the owner is
     * started, unbound when it is destroyed. Open, it takes a frame every 50 ms on a thread of its own.
     */
    private final class FixedCamera implements Camera, CameraInfo, CameraControl, ZoomState, LifecycleEventObserver {
        private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(this);
        private final Context context;
        private final LifecycleOwner owner;
        private final List<UseCase> useCases;
        private ScheduledExecutorService shutter;
        private boolean streaming;
        private Frame last;
        private String picturePath;
        private long pictureTime;
        private Frame picture;

        FixedCamera(Context context, LifecycleOwner owner, UseCase... useCases) {
            this.context = context;
            this.owner = owner;
            this.useCases = Arrays.asList(useCases);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START && shutter == null) {
                shutter = Executors.newSingleThreadScheduledExecutor(task -> {
                    Thread thread = new Thread(task, "camera");
                    thread.setDaemon(true);
                    return thread;
                });
                shutter.scheduleWithFixedDelay(this::takeFrame, 0, 50, TimeUnit.MILLISECONDS);
            } else if (event == Lifecycle.Event.ON_STOP) {
                stop();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                bound.removeAll(useCases);
                cameras.remove(this);
                close();
            }
        }

        /** Stops taking frames and lets go of the owner. */
        void close() {
            stop();
            owner.getLifecycle().removeObserver(this);
        }

        private synchronized void stop() {
            if (shutter != null) {
                shutter.shutdownNow();
                shutter = null;
            }
            stream(false);
        }

        /**
         * One frame, taken while the app may use the camera: the preview streams, and the analyzer gets the frame unless
         * it still holds the last one (the strategy keeps only the latest).
         */
        private synchronized void takeFrame() {
            try {
                // Without the camera permission the preview simply stops streaming and nothing is
                // thrown, whereas CameraX can't open the camera at all.
                boolean allowed = context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                stream(allowed && shutter != null);
                for (UseCase useCase : useCases) {
                    // The analysis's backpressure strategy is never read: a frame is always
                    // skipped while the analyzer still holds the last one, as with
                    // STRATEGY_KEEP_ONLY_LATEST.
                    if (!streaming || !(useCase instanceof ImageAnalysis) || (last != null && !last.closed)) {
                        continue;
                    }
                    ImageAnalysis.Analyzer analyzer = ((ImageAnalysis) useCase).getAnalyzer();
                    Executor executor = ((ImageAnalysis) useCase).getExecutor();
                    if (analyzer != null && executor != null) {
                        Frame frame = picture((ImageAnalysis) useCase).copy();
                        last = frame;
                        executor.execute(() -> analyzer.analyze(frame));
                    }
                }
            } catch (RuntimeException e) {
                Log.w("camera", "frame not taken", e);
                last = null;
            }
        }

        private void stream(boolean open) {
            if (streaming == open) {
                return;
            }
            streaming = open;
            for (UseCase useCase : useCases) {
                if (useCase instanceof Preview && ((Preview) useCase).getSurfaceProvider() != null) {
                    ((Preview) useCase).getSurfaceProvider().onStreaming(open);
                }
            }
        }

        /**
         * The picture held up to the camera, read again when the setting or the file changes, in frames of the size the
         * analysis asked for (640x480 at 4:3, 1280x720 at 16:9); a dark view without one.
         */
        private Frame picture(ImageAnalysis analysis) {
            String path = System.getProperty("camera.picture");
            File file = path == null ? null : new File(path);
            long time = file == null ? 0 : file.lastModified();
            if (picture == null || !String.valueOf(path).equals(String.valueOf(picturePath)) || time != pictureTime) {
                picturePath = path;
                pictureTime = time;
                BufferedImage image = null;
                try {
                    image = file == null ? null : ImageIO.read(file);
                } catch (IOException e) {
                    Log.w("camera", "no picture in " + path, e);
                }
                Size size = analysis.getTargetResolution() != null ? analysis.getTargetResolution()
                        : analysis.getTargetAspectRatio() == AspectRatio.RATIO_16_9 ? new Size(1280, 720) : new Size(640, 480);
                picture = new Frame(image != null ? image : new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), size);
            }
            return picture;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoom;
        }

        @Override
        public boolean hasFlashUnit() {
            return false;
        }

        @Override
        public boolean isFocusMeteringSupported(FocusMeteringAction action) {
            return false;
        }

        /**
         * Zoom, focus and torch requests are ignored and give nothing back, whereas CameraX
         * returns a future for each that fails when the camera can't do it.
         */
        @Override
        public void setZoomRatio(float ratio) {
        }

        @Override
        public void startFocusAndMetering(FocusMeteringAction action) {
        }

        @Override
        public void enableTorch(boolean torch) {
        }

        @Override
        public float getZoomRatio() {
            return 1f;
        }

        @Override
        public float getMaxZoomRatio() {
            return 1f;
        }

        @Override
        public float getMinZoomRatio() {
            return 1f;
        }
    }

    /**
     * A frame in the planes of YUV_420_888: the luminance (Y) of each pixel, and the colour (U, V) of each 2x2 block;
     * an even width and height, upright, the picture filling it as far as it fits, dark around it.
     */
    private static final class Frame implements ImageProxy, ImageInfo {
        private final int width;
        private final int height;
        private final byte[][] planes;
        private volatile boolean closed;

        Frame(BufferedImage image, Size size) {
            width = size.getWidth() & ~1;
            height = size.getHeight() & ~1;
            planes = new byte[][] {new byte[width * height], new byte[width * height / 4], new byte[width * height / 4]};
            float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
            float left = (width - image.getWidth() * scale) / 2;
            float top = (height - image.getHeight() * scale) / 2;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int px = (int) Math.floor((x - left) / scale);
                    int py = (int) Math.floor((y - top) / scale);
                    boolean in = px >= 0 && py >= 0 && px < image.getWidth() && py < image.getHeight();
                    int rgb = in ? image.getRGB(px, py) : 0;
                    int r = rgb >> 16 & 0xff;
                    int g = rgb >> 8 & 0xff;
                    int b = rgb & 0xff;
                    planes[0][y * width + x] = (byte) ((77 * r + 150 * g + 29 * b) >> 8);
                    if (x % 2 == 0 && y % 2 == 0) {
                        planes[1][y / 2 * width / 2 + x / 2] = (byte) (((-43 * r - 85 * g + 128 * b) >> 8) + 128);
                        planes[2][y / 2 * width / 2 + x / 2] = (byte) (((128 * r - 107 * g - 21 * b) >> 8) + 128);
                    }
                }
            }
        }

        private Frame(Frame of) {
            width = of.width;
            height = of.height;
            planes = of.planes;
        }

        /** A new frame of the same picture. */
        Frame copy() {
            return new Frame(this);
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            PlaneProxy[] out = new PlaneProxy[3];
            for (int i = 0; i < 3; i++) {
                ByteBuffer buffer = ByteBuffer.wrap(planes[i]).asReadOnlyBuffer();
                // Here the colour planes always have pixel stride 1 and rows of exactly half the
                // width; frames from a device through CameraX may have a colour pixel stride of 2
                // and padded rows, so readers must use the strides.
                int rowStride = i == 0 ? width : width / 2;
                out[i] = new PlaneProxy() {
                    @Override
                    public ByteBuffer getBuffer() {
                        return buffer;
                    }

                    @Override
                    public int getRowStride() {
                        return rowStride;
                    }

                    @Override
                    public int getPixelStride() {
                        return 1;
                    }
                };
            }
            return out;
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public int getRotationDegrees() {
            // Always 0, since the frame is built upright; CameraX reports the rotation needed to
            // turn the sensor's frame upright.
            return 0;
        }

        @Override
        public void close() {
            // Closing only marks the frame, so the next one may be delivered; its planes stay
            // readable, whereas a closed CameraX image is released and can't be read.
            closed = true;
        }
    }

    /** A future that is already done. */
    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
