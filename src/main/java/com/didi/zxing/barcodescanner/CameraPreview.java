/*
 * Opens the camera through a CameraInstance and starts its preview once the camera is open and the
 * SurfaceView's surface exists, whichever of the two comes last. resume() creates the instance,
 * whose callbacks record the frame size and rotation, set previewActive and pass each event on to
 * the StateListeners. Subclasses hook in through previewStarted(), which runs before the listeners
 * hear of it.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.zxing.barcodescanner.camera.CameraInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera preview of the old scanner: a surface the back camera draws on, opened by resume()
 * and released by pause(). State listeners are told on the main thread.
 */
public class CameraPreview extends FrameLayout {

    /**
     * Each event goes to a copy of the listener list, so a listener may register others while
     * being called.
     */
    public interface StateListener {
        /** The camera is open and its preview size is known. */
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception e);

        void cameraClosed();
    }

    /**
     * Holds no null and no duplicate, as addStateListener checks.
     */
    private final List<StateListener> stateListeners = new ArrayList<>();

    private SurfaceView surfaceView;

    /**
     * True between surfaceCreated and surfaceDestroyed; the preview can start only while it is
     * true.
     */
    private boolean surfaceReady;

    /**
     * Non-null from resume() until pause(); while it is set, resume() does nothing.
     */
    private CameraInstance cameraInstance;

    /**
     * Set when the camera reports that its preview started; only pause() clears it.
     */
    private boolean previewActive;

    private int previewWidth;

    private int previewHeight;

    /**
     * Set together with the size in onOpened; 0 until then.
     */
    private int previewRotation;

    public CameraPreview(Context context) {
        super(context);
        initialize();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // Added at index 0 so views added later, such as overlays, draw above it.
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                // If the camera is already open, the surface arriving is what starts the preview.
                startPreviewIfReady();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
        addView(surfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addStateListener(StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public CameraInstance getCameraInstance() {
        return cameraInstance;
    }

    public boolean isCameraRunning() {
        // False between resume() and the camera reporting open, as well as after pause().
        return cameraInstance != null && cameraInstance.isOpen();
    }

    public boolean isPreviewActive() {
        return previewActive;
    }

    /** Width of the camera frames (sensor orientation), 0 before the camera opened. */
    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /** Degrees the frames turn to stand upright on the screen. */
    public int getPreviewRotation() {
        return previewRotation;
    }

    /** Opens the camera; the preview starts once the surface is there. */
    public void resume() {
        // resume and pause are held to the main thread, where the state fields are read and
        // written.
        Util.validateMainThread();
        if (cameraInstance != null) {
            return;
        }
        cameraInstance = new CameraInstance(getContext());
        cameraInstance.setStateCallback(new CameraInstance.StateCallback() {
            @Override
            public void onOpened(int width, int height, int rotation) {
                // Stored before the listeners run, so previewSized listeners can read the size and
                // rotation.
                previewWidth = width;
                previewHeight = height;
                previewRotation = rotation;
                for (StateListener listener : new ArrayList<>(stateListeners)) {
                    listener.previewSized();
                }
                // If the surface already exists, the camera opening is what starts the preview.
                startPreviewIfReady();
            }

            @Override
            public void onPreviewStarted() {
                // Set before the hook, because BarcodeView builds its decoder only while
                // isPreviewActive() is true.
                previewActive = true;
                previewStarted();
                for (StateListener listener : new ArrayList<>(stateListeners)) {
                    listener.previewStarted();
                }
            }

            @Override
            public void onError(Exception e) {
                for (StateListener listener : new ArrayList<>(stateListeners)) {
                    listener.cameraError(e);
                }
            }

            @Override
            public void onClosed() {
                for (StateListener listener : new ArrayList<>(stateListeners)) {
                    listener.cameraClosed();
                }
            }
        });
        cameraInstance.open();
    }

    private void startPreviewIfReady() {
        // The previewActive check keeps a second trigger from starting the preview twice.
        if (surfaceReady && cameraInstance != null && cameraInstance.isOpen() && !previewActive) {
            cameraInstance.startPreview(surfaceView.getHolder());
        }
    }

    /** Called when the preview runs, before the listeners; subclasses start their work here. */
    protected void previewStarted() {
    }

    /** Stops the preview and releases the camera. */
    public void pause() {
        Util.validateMainThread();
        if (cameraInstance == null) {
            return;
        }
        // previewStopped goes out only if the preview had run; closing a camera that never
        // previewed tells no listener here.
        boolean wasActive = previewActive;
        previewActive = false;
        cameraInstance.close();
        // Cleared so the next resume() opens a new instance.
        cameraInstance = null;
        if (wasActive) {
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.previewStopped();
            }
        }
    }

    public void setTorch(boolean on) {
        // Without a camera this has no effect, and the torch setting is not kept for the next
        // resume.
        if (cameraInstance != null) {
            cameraInstance.setTorch(on);
        }
    }
}
