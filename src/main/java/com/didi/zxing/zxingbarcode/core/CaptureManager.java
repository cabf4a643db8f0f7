/*
 * Runs a CameraX barcode scan for one activity. It binds a preview and YUV image analysis to a
 * lifecycle, passes frames to a multi-format analyzer, and hands decoded frames back to the
 * DecoratedBarcodeView on the main thread with a beep. Two volatile flags gate the pipeline.
 * decodingEnabled is switched by onResume, onPause, onDestroy and multi-code results.
 * decodeInProgress is held while a result is handled. Touching the preview gives tap-to-focus and
 * pinch zoom. Call start or startCamera after construction; onDestroy unbinds the camera and drops
 * the activity.
 */
package com.didi.zxing.zxingbarcode.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.didi.dqr.qrcode.QrCodeConfig;
import com.didi.dqr.statistics.DecodeStatistics;
import com.didi.util.DecodeHintsFactory;
import com.didi.zxing.zxingbarcode.analyzer.Analyzer;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeFrame;
import com.didi.zxing.zxingbarcode.analyzer.MultiFormatAnalyzer;
import com.didi.zxing.zxingbarcode.analyzer.ResultListener;
import com.didi.zxing.zxingbarcode.camera.CameraConfig;
import com.didi.zxing.zxingbarcode.camera.CameraConfigFactory;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

/**
 * Manages scans and general lifecycle.
 *
 * 默认使用PreviewView的默认实现模式，compatibleMode为true时使用COMPATIBLE模式
 *
 */
@SuppressWarnings("unused")
public class CaptureManager {

    /**
     * NONE is the default, and setContinuousCallback switches to CONTINUOUS. The mode decides
     * whether decodeInProgress is cleared after a result and how onResume resumes the view.
     */
    private enum DecodeMode {
        NONE,
        SINGLE,
        CONTINUOUS
    }

    /**
     * The request code passed to requestPermissions; the activity's permission result carries it
     * back.
     */
    private static int cameraPermissionRequestCode = 250;
    private boolean destroyed = false;

    private ComponentActivity activity;
    private LifecycleOwner lifecycleOwner;
    private final DecoratedBarcodeView decoratedView;
    private final BeepManager beepManager;

    private Analyzer decoder;
    private Analyzer.Callback decodeCallback;

    private final boolean zoomEnabled = false;
    // 权限不放这里，交付给调用方自行处理
    private boolean checkPermission = false;
    private boolean permissionRequested;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private Camera camera;

    /**
     * Multiplies the current zoom ratio by the gesture's scale factor, so 2.0 × 1.1 asks for 2.2;
     * zoomTo clamps the result. Returns false while no camera is bound.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            ZoomState zoomState = currentZoomState();
            if (zoomState != null) {
                float ratio = zoomState.getZoomRatio();
                zoomTo(ratio * factor);
                return true;
            }
            return false;
        }

    };
    /**
     * Tap tracking state: recorded on ACTION_DOWN, updated on ACTION_MOVE and checked on
     * ACTION_UP.
     */
    private long touchDownTime;
    private float touchDownX;
    private float touchDownY;
    private boolean tapCandidate;

    /**
     * volatile because the analysis executor reads it while lifecycle calls write it.
     */
    private volatile boolean decodingEnabled = true;
    private volatile boolean decodeInProgress = false;
    private DecodeMode decodeMode = DecodeMode.NONE;

    private boolean compatibleMode = false;
    private boolean overlayMode = false;

    private final boolean autoStartEnabled = true;

    /**
     * Result callbacks are posted here so the view is touched on the main thread, whichever thread
     * the analyzer reports from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public CaptureManager(ComponentActivity activity, final DecoratedBarcodeView view) {
        this.activity = activity;
        this.decoratedView = view;

        // Results are filtered by the view before they are handled. Failures are ignored, so the
        // next frame is simply tried.
        decodeCallback = new Analyzer.Callback() {
            @Override
            public void onSuccess(BarcodeFrame[] results) {
                BarcodeFrame[] frames = view.filterResults(results);
                onBarcodesDecoded(frames);
            }

            @Override
            public void onFailure(Exception e) {
            }
        };

        this.decoder = new MultiFormatAnalyzer(view.getSupportMultipleQRCodesScan(),
                DecodeHintsFactory.create(),
                view.getDecodeFormats());
        final ScaleGestureDetector gestureDetector = new ScaleGestureDetector(this.activity, scaleListener);
        view.getPreviewView().setOnTouchListener((v, event) -> onTouch(gestureDetector, v, event));
        this.beepManager = new BeepManager(activity);
    }

    /**
     * true makes start check, and if needed request, camera permission on Android 6 and later.
     */
    public CaptureManager(ComponentActivity activity, final DecoratedBarcodeView view, boolean checkPermission) {
        this(activity, view);
        this.checkPermission = checkPermission;
    }

    @SuppressWarnings("unused")
    private boolean onTouch(ScaleGestureDetector gestureDetector, View ignored, MotionEvent event) {
        // Every event feeds tap tracking. The pinch detector runs only while focus-on-touch is on,
        // and its result decides whether the event is consumed.
        handleTouchEvent(event);
        if (isFocusOnTouchEnabled()) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    private void bindCamera(LifecycleOwner owner) {
        // The config is chosen from the screen size. Binding waits for the provider future and
        // runs on the main executor, where CameraX expects bindToLifecycle to be called.
        final CameraConfig cameraConfig = CameraConfigFactory.create(activity);
        cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        cameraProviderFuture.addListener(() -> bindUseCases(cameraConfig, owner), ContextCompat.getMainExecutor(activity));
    }

    private void bindUseCases(CameraConfig cameraConfig, LifecycleOwner owner) {
        try {
            CameraSelector cameraSelector = cameraConfig.buildCameraSelector(new CameraSelector.Builder());
            Preview preview = cameraConfig.buildPreview(new Preview.Builder());
            // Set before the surface provider is attached below.
            if (compatibleMode) {
                // 兼容模式
                decoratedView.getPreviewView().setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
            }
            // A null owner falls back to the activity; startCamera passes the activity itself.
            LifecycleOwner boundOwner = owner != null ? owner : activity;
            decoratedView.getPreviewView().getPreviewStreamState().observe(boundOwner, this::onStreamStateChanged);
            preview.setSurfaceProvider(decoratedView.getPreviewView().getSurfaceProvider());
            // KEEP_ONLY_LATEST drops frames that arrive while one is being analyzed, so slow
            // decoding never builds a queue of stale frames.
            ImageAnalysis imageAnalysis = cameraConfig.buildImageAnalysis(new ImageAnalysis.Builder()
                    .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST));
            // Analysis runs off the main thread, one frame at a time; each bind creates its own
            // executor.
            imageAnalysis.setAnalyzer(Executors.newSingleThreadExecutor(), this::onImageAvailable);
            // On a rebind the previous use cases are unbound first, so the new set does not have
            // to share the camera with the old one.
            if (camera != null) {
                cameraProviderFuture.get().unbindAll();
            }
            camera = cameraProviderFuture.get().bindToLifecycle(boundOwner, cameraSelector, preview, imageAnalysis);
        } catch (Exception e) {
            DecodeStatistics.getInstance().recordError("deviceError");
            e.printStackTrace();
        }
    }

    private void onStreamStateChanged(PreviewView.StreamState streamState) {
        if (streamState == PreviewView.StreamState.STREAMING) {
            if (overlayMode) {
                // 通过反射将预览的SurfaceView置于媒体叠加层
                try {
                    // Reads private PreviewView fields by name; if the lookup fails, the exception
                    // is caught and only the overlay step is skipped. The stream listener is still
                    // notified.
                    Field implField = decoratedView.getPreviewView().getClass().getDeclaredField("mImplementation");
                    implField.setAccessible(true);
                    Object implementation = implField.get(decoratedView.getPreviewView());
                    if (implementation != null) {
                        Field surfaceView = implementation.getClass().getDeclaredField("mSurfaceView");
                        surfaceView.setAccessible(true);
                        Object surface = surfaceView.get(implementation);
                        if (surface != null && surface instanceof SurfaceView) {
                            ((SurfaceView) surface).setZOrderMediaOverlay(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (streamStateListener != null) {
                streamStateListener.onStreaming();
            }
        } else if (streamState == PreviewView.StreamState.IDLE) {
            if (streamStateListener != null) {
                streamStateListener.onIdle();
            }
        }
    }

    private void onImageAvailable(ImageProxy image) {
        // Frames are skipped while decoding is off or a result is being handled. Every frame is
        // closed whether or not it was analyzed, since CameraX holds back the next frame until the
        // current one is closed.
        if (decodingEnabled && !decodeInProgress) {
            // Initialized for every analyzed frame; onDestroy releases it.
            QrCodeConfig.getInstance().init(activity);
            decoder.analyze(image, decodeCallback);
        }
        image.close();
    }

    /**
     * Null before a camera is bound, or before the zoom LiveData has a value.
     */
    private ZoomState currentZoomState() {
        if (camera != null) {
            return camera.getCameraInfo().getZoomState().getValue();
        }
        return null;
    }

    /**
     * Clamp example: with a range of 1 to 8, a request for 10 gives 8 and 0.5 gives 1. The
     * statistic records the integer part, so 2.7 is recorded as 2.
     */
    public void zoomTo(float newZoomRatio) {
        ZoomState zoomState = currentZoomState();
        if (zoomState != null) {
            float maxRatio = zoomState.getMaxZoomRatio();
            float minRatio = zoomState.getMinZoomRatio();
            float ratio = Math.max(Math.min(newZoomRatio, maxRatio), minRatio);
            DecodeStatistics.getInstance().recordZoom((int) ratio);
            CameraControl cameraControl = camera.getCameraControl();
            cameraControl.setZoomRatio(ratio);
        }
    }

    /**
     * Tracks single-pointer events only. A tap is a down followed by an up within 150 ms, with the
     * last move before the up staying under 20 px from the down point.
     */
    private void handleTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tapCandidate = true;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 允许误差
                    tapCandidate = distanceBetween(touchDownX, touchDownY, event.getX(), event.getY()) < 20;
                    break;
                case MotionEvent.ACTION_UP:
                    if (tapCandidate && touchDownTime + 150 > System.currentTimeMillis()) {
                        float touchX = event.getX();
                        float touchY = event.getY();
                        focusAt(touchX, touchY);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void focusAt(float x, float y) {
        // The PreviewView factory converts view coordinates into camera metering coordinates.
        MeteringPoint point = decoratedView.getPreviewView().getMeteringPointFactory().createPoint(x, y);
        FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
        startFocus(action);
    }

    private void startFocus(FocusMeteringAction action) {
        // The request is dropped silently when no camera is bound or the camera cannot meter that
        // point.
        if (camera != null && camera.getCameraInfo().isFocusMeteringSupported(action)) {
            camera.getCameraControl().startFocusAndMetering(action);
        }
    }

    private float distanceBetween(float x1, float y1, float x2, float y2) {
        float deltaX = x1 - x2;
        float deltaY = y1 - y2;
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * synchronized handles one result at a time. One frame: its text is recorded, the
     * single-result callback is posted, and decoding carries on unless decodeMode is SINGLE. Two
     * or more frames: the view shows them all, and decoding stays off until onResume.
     */
    private synchronized void onBarcodesDecoded(BarcodeFrame[] frames) {
        if (decodeInProgress || !decodingEnabled || frames == null || frames.length == 0) {
            return;
        }
        // Set before the callbacks are posted, so onImageAvailable stops starting new analyses
        // while this result is handled.
        decodeInProgress = true;
        if (frames.length == 1) {
            // single
            DecodeStatistics.getInstance().recordResult(frames[0].getText());
            mainHandler.post(() -> notifySingleResult(frames));
        } else if (frames.length >= 2) {
            // multiple
            mainHandler.post(() -> notifyMultipleResults(frames));
            decodingEnabled = false;
        }
        DecodeStatistics.getInstance().recordDecode();
        if (beepManager != null) {
            beepManager.playBeepAndVibrate();
        }
        // Any mode other than SINGLE reopens decoding at once, so later frames can produce more
        // results.
        if (decodeMode != DecodeMode.SINGLE) {
            decodeInProgress = false;
        }
    }

    private void notifySingleResult(BarcodeFrame[] frames) {
        decoratedView.getCallback().barcodeResult(frames[0]);
    }

    private void notifyMultipleResults(BarcodeFrame[] frames) {
        decoratedView.showMultipleResults(frames);
    }

    /**
     * 连续识别回调
     *
     * @param callback 回调
     */
    public void setContinuousCallback(ResultListener callback) {
        // Also makes onResume resume the view in continuous mode.
        decodeMode = DecodeMode.CONTINUOUS;
        decoratedView.setCallback(callback);
    }

    /**
     * Create the camera and start the preview.
     */
    public void startCamera() {
        start(activity);
    }

    /**
     * 使用指定的LifecycleOwner启动相机
     *
     * @param owner lifecycleOwner
     */
    public void start(LifecycleOwner owner) {
        // Runtime permission exists only from Android 6, and the check runs only when enabled in
        // the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermission) {
            checkPermissionAndBind(owner);
        } else {
            bindCamera(owner);
        }
    }

    public void onResume() {
        Log.d("DQR_CaptureManager", "onResume");
        // Turns decoding back on after the view resumes, undoing onPause or a multi-code result.
        decoratedView.resume(decodeMode == DecodeMode.CONTINUOUS);
        decodingEnabled = true;
    }

    public void resetView() {
        decoratedView.reset();
    }

    private void checkPermissionAndBind(LifecycleOwner owner) {
        if (activity == null) {
            return;
        }
        this.lifecycleOwner = owner;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            bindCamera(owner);
        } else {
            // Asks at most once per manager, even if start is called again while permission is
            // still denied.
            if (!permissionRequested) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
                permissionRequested = true;
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onPause() {
        Log.d("DQR_CaptureManager", "onPause");
        decoratedView.pause();
        // Frames that arrive after this are dropped by onImageAvailable.
        decodingEnabled = false;
    }

    public void onDestroy() {
        Log.d("DQR_CaptureManager", "onDestroy");
        // Decoding is turned off first so frames still arriving are ignored. Then the beep player
        // is closed, the camera unbound and QrCodeConfig released.
        decodingEnabled = false;
        if (beepManager != null) {
            beepManager.close();
        }
        if (cameraProviderFuture != null) {
            try {
                cameraProviderFuture.get().unbindAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        QrCodeConfig.getInstance().release();
        destroyed = true;
        activity = null;
        lifecycleOwner = null;
    }

    /**
     * Before a camera is bound, falls back to the device-wide flash feature from the package
     * manager.
     */
    public boolean hasFlash() {
        if (camera != null) {
            return camera.getCameraInfo().hasFlashUnit();
        }
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void enableTorch2() {
        // The listener is told as soon as the request is issued; the future returned by
        // enableTorch is not awaited.
        if (camera != null && hasFlash()) {
            camera.getCameraControl().enableTorch(true);
            if (torchListener != null) {
                torchListener.onTorchOn();
            }
        }
    }

    public void disableTorch() {
        if (camera != null && hasFlash()) {
            camera.getCameraControl().enableTorch(false);
            if (torchListener != null) {
                torchListener.onTorchOff();
            }
        }
    }

    public void setTorchListener(TorchListener listener) {
        this.torchListener = listener;
    }

    private TorchListener torchListener;

    private StreamStateListener streamStateListener;

    public void setStreamStateListener(StreamStateListener streamStateListener) {
        this.streamStateListener = streamStateListener;
    }

    /**
     * Returns true here, so pinch gestures always reach the detector.
     */
    public boolean isFocusOnTouchEnabled() {
        return true;
    }

    public interface TorchListener {

        void onTorchOn();

        void onTorchOff();

    }

    public interface StreamStateListener {

        void onStreaming();

        void onIdle();

    }

}
