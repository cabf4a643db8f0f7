// Stand-in for the camera preview view (com.google.android.cameraview), a device host: it shows the
// back camera's preview through Android's framework camera and hands each JPEG it takes to its callbacks.
package com.google.android.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the first back-facing camera, opened through the framework Camera API, whereas the
 * library uses Camera2 on newer Android and falls back to that API only when needed; start() and
 * the surface callbacks each try to begin the preview, and it runs only once both the camera and
 * the surface exist, so either can come first.
 */
public class CameraView extends FrameLayout {

    /** What the view tells about its camera. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final SurfaceView surfaceView;
    private AspectRatio aspectRatio = AspectRatio.NONE;
    private Camera camera;
    private boolean surfaceReady;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                if (camera != null) {
                    camera.stopPreview();
                }
            }
        });
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio == null ? AspectRatio.NONE : ratio;
        if (camera != null) {
            applyPreviewSize();
        }
    }

    /** Opens the back camera; false when there is none or it can't be had. */
    public boolean start() {
        if (camera != null) {
            return true;
        }
        Camera opened;
        try {
            opened = Camera.open();
        } catch (RuntimeException e) {
            return false;
        }
        if (opened == null) {
            return false;
        }
        camera = opened;
        applyPreviewSize();
        startPreview();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
        return true;
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onPictureTaken(CameraView.this, data);
                }
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void applyPreviewSize() {
        if (aspectRatio == AspectRatio.NONE) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return;
        }
        for (Camera.Size size : sizes) {
            if (aspectRatio.matches(size.width, size.height)) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
                return;
            }
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // the surface went away while the camera was being wired to it; the next surface event retries
        }
    }
}
