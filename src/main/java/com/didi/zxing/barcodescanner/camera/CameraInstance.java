/*
 * Queues every camera operation on a handler thread started on first use, so open, startPreview,
 * requestPreview, setTorch, stopPreview and close run in the order they were called. The camera is
 * opened on that thread, so preview frames also arrive there. The expected order is open, then
 * startPreview with a surface, then requestPreview; close releases the camera and drops the
 * thread, and a later call starts a new one. Volatile fields are written on the camera thread and
 * read from the caller or main thread.
 */
package com.didi.zxing.barcodescanner.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.didi.zxing.barcodescanner.LuminanceListener;
import com.didi.zxing.barcodescanner.SourceData;

import java.util.List;

/**
 * The back camera (Android's camera API) behind the old scanner view. Every camera call runs on
 * one camera thread; preview frames go to the PreviewCallback that asked for them, as SourceData
 * turned the way the display shows them. State changes are told on the main thread.
 */
@SuppressWarnings("deprecation")
public class CameraInstance {

    /** Told when the torch goes on or off. */
    public interface TorchStateListener {
        void onTorchOn();

        void onTorchOff();
    }

    /** Told (on the main thread) how opening and previewing went. */
    public interface StateCallback {
        void onOpened(int previewWidth, int previewHeight, int rotation);

        void onPreviewStarted();

        void onError(Exception e);

        void onClosed();
    }

    /**
     * Target pixel count for the preview, 1920x1080 = 2,073,600.
     */
    private static final int WANTED_WIDTH = 1920;

    private static final int WANTED_HEIGHT = 1080;

    private final Context context;

    /**
     * State callbacks, luminance reports and errors are posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null before the first call and after close; handler() recreates it.
     */
    private HandlerThread thread;

    private Handler cameraHandler;

    /**
     * Set and cleared only on the camera thread; other tasks read it into a local before use.
     */
    private volatile Camera camera;

    private volatile boolean open;

    private volatile boolean previewing;

    /**
     * Size of the chosen preview, set in configure and used for every SourceData.
     */
    private volatile int previewWidth;

    private volatile int previewHeight;

    /**
     * Degrees frames are turned for display, passed into each SourceData.
     */
    private volatile int rotation;

    /**
     * Written by the caller and read on each frame, so a swap or clear takes effect on the next
     * frame.
     */
    private volatile PreviewCallback previewCallback;

    private volatile TorchStateListener torchStateListener;

    private StateCallback stateCallback;

    private volatile LuminanceListener luminanceListener;

    /**
     * Time of the last report, used to throttle reports to one per second.
     */
    private volatile long lastLuminanceTime;

    public CameraInstance(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void setTorchStateListener(TorchStateListener torchStateListener) {
        this.torchStateListener = torchStateListener;
    }

    /** Told the mean brightness of a preview frame, at most once a second. */
    public void setLuminanceListener(LuminanceListener luminanceListener) {
        this.luminanceListener = luminanceListener;
    }

    private void reportLuminance(byte[] data, int width, int height) {
        // Read once into a local, so the null check and the posted call use the same listener.
        final LuminanceListener listener = luminanceListener;
        long now = android.os.SystemClock.elapsedRealtime();
        if (listener == null || now - lastLuminanceTime < 1000) {
            return;
        }
        lastLuminanceTime = now;
        long sum = 0;
        int count = 0;
        // In NV21 the first width*height bytes are the luma plane; min guards a shorter buffer.
        int pixels = Math.min(data.length, width * height);
        // Every 16th luma byte is averaged: a 1920x1080 frame gives 129,600 samples.
        for (int i = 0; i < pixels; i += 16) {
            sum += data[i] & 0xff;
            count++;
        }
        final int luminance = count == 0 ? 0 : (int) (sum / count);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLuminance(luminance);
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Synchronized with the hand-off in close, so a call after close gets a fresh thread.
     */
    private synchronized Handler handler() {
        if (thread == null) {
            thread = new HandlerThread("CameraInstance");
            thread.start();
            cameraHandler = new Handler(thread.getLooper());
        }
        return cameraHandler;
    }

    /** Opens the back camera and picks the preview size nearest to 1080p. */
    public void open() {
        handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A repeated open keeps the camera it has and only reports onOpened again.
                    if (camera == null) {
                        camera = Camera.open();
                        // Camera.open returns null when there is no back camera.
                        if (camera == null) {
                            throw new IllegalStateException("no back camera");
                        }
                        configure(camera);
                    }
                    open = true;
                    // Copied into finals so the main-thread post carries the values of this
                    // moment.
                    final int w = previewWidth;
                    final int h = previewHeight;
                    final int r = rotation;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (stateCallback != null) {
                                stateCallback.onOpened(w, h, r);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure while opening leaves no half-open camera behind before the error
                    // is reported.
                    release();
                    notifyError(e);
                }
            }
        });
    }

    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        long bestScore = Long.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Score is the distance of the pixel count from 1080p: 1920x1080 scores 0,
                // 1280x720 scores 1,152,000. On a tie the first listed size is kept.
                long score = Math.abs((long) size.width * size.height - (long) WANTED_WIDTH * WANTED_HEIGHT);
                if (score < bestScore) {
                    bestScore = score;
                    best = size;
                }
            }
        }
        // With no sizes listed, the camera's default preview size stays.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is preferred, then auto; otherwise the focus mode is left as it is.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Reads back the size the camera now holds, which is also right when no best size was
        // found.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // The same angle turns the on-screen preview and, through SourceData, the decoded frames.
        rotation = displayRotation();
        camera.setDisplayOrientation(rotation);
    }

    /** Degrees the back camera's frames turn to stand upright on the screen. */
    private int displayRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        // Back camera rule. Sensor 90 with display ROTATION_0 gives 90; with ROTATION_90 gives 0;
        // with ROTATION_270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /** Shows the preview on the surface once the camera is open. */
    public void startPreview(final SurfaceHolder holder) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                Camera c = camera;
                // Without an open camera the request is dropped; since tasks run in order, a call
                // after a successful open finds it.
                if (c == null) {
                    return;
                }
                try {
                    c.setPreviewDisplay(holder);
                    c.startPreview();
                    // requestPreview checks this flag before attaching frames.
                    previewing = true;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (stateCallback != null) {
                                stateCallback.onPreviewStarted();
                            }
                        }
                    });
                } catch (Exception e) {
                    notifyError(e);
                }
            }
        });
    }

    /**
     * Hands the next preview frame (or every frame, when the callback is not one-shot) to the
     * callback.
     */
    public void requestPreview(final PreviewCallback callback) {
        // Set before posting, so frames already flowing go to the new callback at once.
        previewCallback = callback;
        handler().post(new Runnable() {
            @Override
            public void run() {
                final Camera c = camera;
                // A request made before the preview has started is dropped, not held; call it
                // again after onPreviewStarted.
                if (c == null || !previewing) {
                    return;
                }
                Camera.PreviewCallback frames = new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera cam) {
                        // Read at each frame, so it is null after a one-shot delivery,
                        // removePreviewCallBack or close.
                        PreviewCallback target = previewCallback;
                        if (target == null) {
                            return;
                        }
                        if (data == null) {
                            target.onPreviewError(new IllegalStateException("empty preview frame"));
                            return;
                        }
                        reportLuminance(data, previewWidth, previewHeight);
                        // The camera's own buffer is wrapped in SourceData.
                        target.onPreview(new SourceData(data, previewWidth, previewHeight, ImageFormat.NV21, rotation));
                        if (target.oneShot()) {
                            // Clears the field so a one-shot callback gets exactly one frame.
                            previewCallback = null;
                        }
                    }
                };
                // Picks the camera API that matches the callback: a single frame or every frame.
                if (callback.oneShot()) {
                    c.setOneShotPreviewCallback(frames);
                } else {
                    c.setPreviewCallback(frames);
                }
            }
        });
    }

    public void removePreviewCallBack() {
        // Cleared first, so frames already on their way return early before the camera callback is
        // removed.
        previewCallback = null;
        handler().post(new Runnable() {
            @Override
            public void run() {
                Camera c = camera;
                if (c != null) {
                    c.setPreviewCallback(null);
                }
            }
        });
    }

    public void setTorch(final boolean on) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                Camera c = camera;
                if (c == null) {
                    return;
                }
                try {
                    Camera.Parameters parameters = c.getParameters();
                    List<String> modes = parameters.getSupportedFlashModes();
                    String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                    // An unsupported flash mode is silently ignored, and no listener is told.
                    if (modes == null || !modes.contains(mode)) {
                        return;
                    }
                    parameters.setFlashMode(mode);
                    c.setParameters(parameters);
                    TorchStateListener listener = torchStateListener;
                    // Unlike the state callback, the torch listener is called on the camera
                    // thread.
                    if (listener != null) {
                        if (on) {
                            listener.onTorchOn();
                        } else {
                            listener.onTorchOff();
                        }
                    }
                } catch (Exception e) {
                    notifyError(e);
                }
            }
        });
    }

    public void stopPreview() {
        handler().post(new Runnable() {
            @Override
            public void run() {
                Camera c = camera;
                // Detaches the frame callback before stopping; with no preview running only the
                // flag is reset.
                if (c != null && previewing) {
                    c.setPreviewCallback(null);
                    c.stopPreview();
                }
                previewing = false;
            }
        });
    }

    /** Releases the camera and ends the camera thread. */
    public void close() {
        // Cleared on the caller's thread at once, so isOpen and new frames stop before the release
        // runs.
        open = false;
        previewCallback = null;
        final Handler h;
        final HandlerThread ending;
        // Hands over the thread under the same lock as handler(), so later calls start a new
        // thread rather than post to the ending one.
        synchronized (this) {
            h = cameraHandler;
            ending = thread;
            thread = null;
            cameraHandler = null;
        }
        // If no camera call was ever made there is nothing to release, and onClosed is not sent.
        if (h == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                // Runs after all work queued earlier, since it shares their queue.
                release();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stateCallback != null) {
                            stateCallback.onClosed();
                        }
                    }
                });
                // quitSafely runs messages already due first, then ends the thread.
                ending.quitSafely();
            }
        });
    }

    private void release() {
        Camera c = camera;
        // Cleared before stopping, so any task that runs later sees no camera.
        camera = null;
        open = false;
        previewing = false;
        if (c != null) {
            try {
                // Errors from stopping are ignored so that release always runs.
                c.setPreviewCallback(null);
                c.stopPreview();
            } catch (Exception ignored) {
                // already stopped
            }
            c.release();
        }
    }

    private void notifyError(final Exception e) {
        // Errors from every camera task reach the state callback on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateCallback != null) {
                    stateCallback.onError(e);
                }
            }
        });
    }
}
