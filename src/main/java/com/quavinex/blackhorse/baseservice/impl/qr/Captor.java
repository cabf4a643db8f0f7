/*
 * Drives a camera preview on a TextureView and runs QR decoding against it, turning decoder and
 * camera callbacks into Handler messages that are handled on the thread whose Looper this handler
 * was created on. A host calls init first, then bindSurface, resume, and later pause and release.
 * The camera opens only once both the surface is available and resume has run, whichever comes
 * last. startDecode2 moves the state to PREVIEW and asks the camera for frames that the decode
 * thread consumes. A success from the local decoder or from the camera manager's own result
 * callback stops scanning, sets SUCCESS, beeps and reports to the result listener, while a
 * separate finder-pattern path can trigger a one-time automatic zoom when the code looks too
 * small.
 */
package com.quavinex.blackhorse.baseservice.impl.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.TextureView;

import com.didi.bike.services.ServiceManager;
import com.didi.dqr.DecodeResult;
import com.didi.dqr.QrDecoder;
import com.didi.dqr.ResultPoint;
import com.didi.dqr.qrcode.detector.FindBestPatternUtil;
import com.didi.dqr.qrcode.detector.FinderPattern;
import com.didi.ride.util.RideLog;
import com.didi.scan.ScanConfigHolder;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.impl.analytics.EventTracker;
import com.quavinex.blackhorse.baseservice.impl.qr.camera.CameraManager;
import com.quavinex.blackhorse.baseservice.impl.qr.camera.FrameCallback;
import com.quavinex.blackhorse.baseservice.impl.qr.trace.ScanTrace;
import com.quavinex.blackhorse.baseservice.qr.PreviewStateListener;
import com.quavinex.blackhorse.baseservice.qr.ScanResult;
import com.quavinex.blackhorse.baseservice.qr.ScanResultListener;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示相机预览并负责扫码的基本逻辑（什么时候开始扫码，什么时候停止等等）
 */
public final class Captor extends Handler
        implements TextureView.SurfaceTextureListener {

    /**
     * PREVIEW is set while frames are requested, PAUSE after stopDecode, DONE after the decode
     * thread is stopped and SUCCESS after a result; startDecode2 acts from every state except
     * PREVIEW, so a second start while scanning has no effect.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE,
        PAUSE
    }

    /**
     * Starting at SUCCESS lets the first startDecode2 call through.
     */
    private State state = State.SUCCESS;
    private Context context;
    //扫到二维码的时候播放的音效
    private BeepManager beepManager;


    private ScanFeedback scanFeedback;
    private CameraManager cameraManager;
    private DecodeThread decodeThread;
    private QrDecoder decoder;
    /**
     * Text and time of earlier results, used by handleMessage to drop a repeated success.
     */
    private String lastResult;
    private long lastSuccessTime;

    private PreviewStateListener cameraStateListener;

    private ScanResultListener resultListener;
    private TextureView textureView;
    private boolean surfaceReady;
    private boolean resumed;//是否已经resume(调用了resume方法)

    private long decodeStartTime;//记录开始扫码时间

    /**
     * Set when startDecode2 runs before the decode thread exists; applyPreviewTransform replays
     * the start once the camera opens.
     */
    private boolean pendingDecode;
    /**
     * True only after a torch-on request failed; opening the camera clears it again.
     */
    private boolean torchEnabled;
    /**
     * Last ratio passed to setZoom; toggleZoom treats any value above 0 as zoomed in.
     */
    private float zoomRatio;
    /**
     * Only ever set to false, by the first automatic zoom, so auto zoom happens at most once per
     * Captor.
     */
    private boolean findQrEnabled = true;
    /**
     * Set by requestPreviewFrame and cleared by stopDecode; together with state it decides whether
     * a result is accepted.
     */
    private boolean decoding = false;

    private Handler uiHandler =
            new Handler();
    /**
     * Called from the decode thread; each method only posts a message to this handler, so every
     * state change happens in handleMessage and not on the decoding thread.
     */
    private DecodeCallback decodeCallback = new DecodeCallback() {
        @Override
        public void onSuccess(DecodeResult rawResult, Map<String, Object> hints, float scaleFactor) {
            Logger.info("Captor", "onSuccess : " + rawResult.getText());
            Bundle bundle = new Bundle();
            // Read back in handleMessage as the scale factor passed to notifyDecodeSuccess.
            bundle.putFloat("barcode_scaled_factor", scaleFactor);
            Message message = obtainMessage(R.id.decode_succeeded, rawResult);
            message.setData(bundle);
            message.sendToTarget();
        }

        @Override
        public void onQrCodeFind(DecodeResult rawResult) {
            Logger.info("Captor", "onQrCodeFind");
            Bundle bundle = new Bundle();
            Message message = obtainMessage(R.id.decode_findqr, rawResult);
            message.setData(bundle);
            message.sendToTarget();
        }

        @Override
        public void onFail() {
            Logger.info("Captor", "onFail");
            // The failure is posted after 1000 ms, and handleMessage only logs it unless paused.
            sendMessageDelayed(obtainMessage(R.id.decode_failed), 1000);
        }
    };

    public Captor(Context ctx, QrDecoder decoder) {
        this.context = ctx;
        this.decoder = decoder;
    }


    /**
     * Registers this object as the surface listener; the camera is opened later in
     * applyPreviewTransform, once the surface reports available.
     */
    public void bindSurface(TextureView textureView, PreviewStateListener listener) {
        this.textureView = textureView;
        this.cameraStateListener = listener;
        textureView.setSurfaceTextureListener(this);
    }


    /**
     * Any exception from the camera manager, including a null cameraManager before init, is
     * reported as torch off.
     */
    public boolean isTorchOn() {
        try {
            return cameraManager.isTorchOn();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores true in torchEnabled only when on is requested and cameraManager.setTorch returns
     * false; for example on=true with a false return gives true, while a successful call or an off
     * request stores false. An exception is logged and leaves torchEnabled unchanged.
     */
    public void setTorch(boolean on) {
        try {
            //打开失败时记录要求打开的状态
            torchEnabled = !cameraManager.setTorch(on) && on;
        } catch (Exception e) {
            Logger.error("Captor", e.toString());
        }
    }

    /**
     * Stops frame requests but keeps the decode thread and preview running, so startDecode2 can
     * resume scanning at once; PAUSE makes handleMessage drop late success, failure and find
     * messages.
     */
    public void stopDecode() {
        Logger.info("Captor", "stop decode");
        state = State.PAUSE;
        decoding = false;
        if (cameraManager != null) {
            cameraManager.stopScan();
        }

    }

    /**
     * onCreate时调用本方法
     */
    public void init() {
        // Must run before resume, pause or release, which use these managers without null checks.
        // The default preferences are applied with readAgain false, so values already stored are
        // kept.
        surfaceReady = false;
        beepManager = new BeepManager(context);
        scanFeedback = new ScanFeedback(context);
        cameraManager = new CameraManager(context);

        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
    }

    public void setResultListener(ScanResultListener listener) {
        this.resultListener = listener;
    }

    public void resume() {
        // Set before applyPreviewTransform at the end, which needs both resumed and surfaceReady.
        this.resumed = true;
        Logger.info("Captor", "onResume");
        cameraManager.setPreviewStateListener(cameraStateListener);
        cameraManager.setResultCallback(new CameraManager.ResultCallback() {
            @Override
            public void onResult(ScanResult result) {
                String resultStr = result.texts.get(0);

                // Mirrors the guard in handleMessage: results arriving after stopDecode, or before
                // any scan started, are dropped.
                if (state == State.PAUSE || !decoding) {
                    RideLog.log("wx success, but paused, break");
                    return;
                }

                if (TextUtils.isEmpty(resultStr)) {
                    RideLog.log("wx empty scan result, ignore!!!");
                    return;
                }

                long time = SystemClock.elapsedRealtime();
                long endDecodeTime = time - decodeStartTime;
                RideLog.log("wx onResult, res===" + resultStr + ", time cost=" + endDecodeTime);

                EventTracker.create("tech_qj_bicy_dqr_scan_success_wx")
                        .put("cost", endDecodeTime).send(context);

                //关闭扫码相关
                stopDecode();
                state = State.SUCCESS;

                notifyResult(result);

                return;
            }
        });
        beepManager.prepare();
        scanFeedback.start(cameraManager);

        // Keeps a running average of per-frame cost in DecodeStats.averageCost: once count passes
        // 10 the sum is divided by the count, so 11 frames totalling 330 ms give 30, and both
        // counters restart. Integer division drops any remainder, and getInterval hands the camera
        // manager a fixed 3.
        cameraManager.setFrameCallback(new FrameCallback() {
            private int totalCost = 0;
            private int count = 0;

            @Override
            public void onFrameCost(int time) {
                totalCost += time;
                count++;
                //超过10次记录一次平均值
                if (count > 10) {
                    int average = totalCost / count;
                    DecodeStats.averageCost = average;
                    count = 0;
                    totalCost = 0;
                }
            }

            @Override
            public int getInterval() {
                return 3;
            }
        });

        // With no TextureView bound, the camera opens at once and preview starts without a
        // surface; otherwise opening waits in applyPreviewTransform until the surface is also
        // ready.
        if (textureView == null) {
            Logger.info("Captor", "holder is empty");
            openCamera(null);
            return;
        }
        applyPreviewTransform();
        Logger.info("Captor", " onResume end");
    }

    /**
     * Returns true only when this call opened the camera and started the preview. An already open
     * camera still reports onCameraOpened but returns false, so applyPreviewTransform then skips
     * the pending decode and the transform. Open or preview failures report onCameraOpenFailed and
     * return false.
     */
    private boolean openCamera(TextureView textureView) {
        Logger.info("Captor", "initCamera");
        if (cameraManager.isOpen()) {
            Logger.info("Captor", "already opened");
            notifyCameraOpen();
            return false;
        }
        try {
            //打开Camera硬件设备
            cameraManager.open();

            if (torchEnabled) {
                torchEnabled = false;
            }
        } catch (Throwable t) {
            Logger.info("Captor", "open camera failed : " + t.getMessage());
            notifyCameraOpenFail();
            return false;
        }
        if (textureView != null) {
            //在页面预览部分显示预览图像
            try {
                cameraManager.setPreviewTexture(textureView);
                startPreview();
                Logger.info("Captor", "started to preview");
                notifyCameraOpen();
            } catch (IOException t) {
                Logger.info("Captor", "preview failed : " + t.getMessage());
                notifyCameraOpenFail();
                return false;
            }
        } else {
            //没有surface也开启预览功能
            startPreview();
        }
        return true;
    }

    private void notifyCameraOpenFail() {
        Logger.info("Captor", "notifyCameraOpenFail");
        if (cameraStateListener != null) {
            cameraStateListener.onCameraOpenFailed();
        }
    }

    private void notifyCameraOpen() {
        Logger.info("Captor", "notifyCameraOpen");
        if (cameraStateListener != null) {
            cameraStateListener.onCameraOpened();
        }
    }

    /**
     * The decode thread starts before the preview, so its handler exists when frames are
     * requested.
     */
    private void startPreview() {
        startDecodeThread();
        cameraManager.startPreview();
    }

    private void startDecodeThread() {
        // A running thread is reused; a new one is created only when none exists or the previous
        // one has ended.
        if (decodeThread == null || !decodeThread.isAlive()) {
            decodeThread = new DecodeThread(context, decoder, decodeCallback);
            decodeThread.start();
        }
    }

    /**
     * 准备好了，开始识别
     */
    public void startDecode2() {
        // Without a decode thread the camera is not ready, so the request is kept in pendingDecode
        // and replayed by applyPreviewTransform after the camera opens.
        if (decodeThread == null) {
            Logger.info("Captor", "thread not started");
            pendingDecode = true;
            return;
        }
        Logger.info("Captor", "start decode");
        // PREVIEW is excluded, so a call while already scanning does nothing.
        if (state == State.PAUSE || state == State.DONE || state == State.SUCCESS) {
            //扫码前获取配置信息
            QrConfig config = ServiceManager.getInstance()
                    .getService(context, QrConfig.class);
            if (config != null) {
                ScanConfigHolder.setConfig(config);
            }
            // Both success paths subtract this start time to report the scan's time cost.
            decodeStartTime = SystemClock.elapsedRealtime();
            RideLog.log("Captor#startDecode() called, startDecodeTime===" + decodeStartTime);
            requestPreviewFrame(0);

            ScanTrace.trace("dqr_scan_start");
            ScanTrace.trace("bicy_p_dqr_scan_start");

            if (cameraManager.isWxScanEnabled()) {
                System.out.println("wx scan start point===");
                EventTracker.trackEvent(context, "tech_qj_bicy_dqr_start_scan_wx");
            } else {
                System.out.println("dqr scan start point===");
                EventTracker.trackEvent(context, "tech_qj_bicy_dqr_start_scan");
            }
        }
    }

    /**
     * Stops the decode thread and preview, then closes the camera; pendingDecode is cleared so a
     * start requested before pausing is not replayed on the next resume.
     */
    public void pause() {
        Logger.info("Captor", "onPause");
        resumed = false;
        stopDecodeThread();
        scanFeedback.stop();
        beepManager.close();
        pendingDecode = false;
        if (cameraManager != null) {
            cameraManager.close();
        }
    }

    /**
     * Clears the shared scan config and detaches the surface listener so later surface callbacks
     * no longer reach this object, then releases the camera manager.
     */
    public void release() {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        ScanConfigHolder.setConfig(null);
        surfaceReady = false;
        textureView = null;


        this.cameraStateListener = null;
        cameraManager.release();
    }

    /**
     * 关闭解码线程
     */
    private void stopDecodeThread() {
        // DONE still lets a later startDecode2 start again.
        state = State.DONE;
        //跟着扫码功能一起停止
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        if (decodeThread != null) {
            decodeThread.quit();
            //等待一下
            decodeThread.waitForQuit();
            // Once cleared, startDecode2 defers into pendingDecode until the camera opens again
            // and a new thread exists.
            decodeThread = null;
        }
        // Drops success and failure messages still queued from the stopped thread, so they are not
        // handled after pausing.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info("Captor", "surfaceCreated");
        surfaceReady = true;
        applyPreviewTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A size change goes through the same path as a new surface.
        Logger.info("Captor", "surfaceCreated");
        surfaceReady = true;
        applyPreviewTransform();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        surfaceReady = false;
        return false;
    }

    /**
     * Runs from resume and from the surface callbacks and proceeds only when both flags are set,
     * so the camera opens on whichever arrives last.
     */
    private void applyPreviewTransform() {

        if (surfaceReady && resumed) {
            if (openCamera(textureView)) {
                if (pendingDecode) {
                    pendingDecode = false;
                    startDecode2();
                }
                // The preview size goes in with its y as width and its x as height before the
                // fill-and-crop matrix is computed.
                Matrix transform = createScaleMatrix(new Point(textureView.getWidth(), textureView.getHeight()), new Point(cameraManager.getPreviewSize().y, cameraManager.getPreviewSize().x));
                textureView.setTransform(transform);
            }
        }
    }


    /**
     * Scales the view along one axis so the preview keeps its aspect ratio while covering the
     * whole view, then centres the overflow. For example, a 1080x1800 view has a ratio of 0.6 and
     * a 1080x1920 preview has 0.5625. Since the view is wider, scaleY = 0.6/0.5625 ≈ 1.067, the
     * scaled height is 1920, and dy = (1800 - 1920)/2 = -60, cropping 60 px top and bottom. A
     * taller view such as 1080x2160 (0.5) instead gets scaleX 1.125 and dx -67.5.
     */
    protected Matrix createScaleMatrix(Point viewSize, Point previewSize) {
        float ratioView = (float) viewSize.x / (float) (viewSize.y);
        float ratioPreview = (float) previewSize.x / (float) (previewSize.y);

        float scaleX;
        float scaleY;
        if (ratioView < ratioPreview) {
            scaleX = ratioPreview / ratioView;
            scaleY = 1f;
        } else {
            scaleX = 1f;
            scaleY = ratioView / ratioPreview;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);

        float scaledWidth = viewSize.x * scaleX;
        float scaledHeight = viewSize.y * scaleY;
        float dx = (viewSize.x - scaledWidth) / 2;
        float dy = (viewSize.y - scaledHeight) / 2;
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    /**
     * 扫描成功时播放音效并通知结果
     */
    private void notifyDecodeSuccess(final DecodeResult rawResult, final Bitmap barcode, float scaleFactor) {
        // The beep plays even when no listener is set or rawResult is null.
        beepManager.playBeep();
        if (resultListener != null && rawResult != null) {
            resultListener.onTextResult(rawResult.getText());
        }
    }

    private void notifyResult(ScanResult scanResult) {
        beepManager.playBeep();
        if (resultListener != null) {
            resultListener.onScanResult(scanResult);
        }
    }

    /**
     * Runs for each find message and needs a result, the one-shot flag still set and auto zoom
     * enabled in QrConfig. It picks the best finder pattern among the result points. If that
     * pattern's count exceeds getMinPatternCount and its module size is below the configured
     * minimum converted from dp to px, zoom is set to their ratio; for example, a minimum of 11 px
     * against a module size of 5.5 px gives 2.
     */
    private void checkQrCandidate(DecodeResult result) {
        QrConfig config = ServiceManager.getInstance().getService(context, QrConfig.class);
        if (result == null || !findQrEnabled || config == null || !config.isAutoZoomEnabled()) {
            return;
        }
        List<FinderPattern> positionResults = new ArrayList<>();
        for (ResultPoint point : result.getResultPoints()) {
            if (point instanceof FinderPattern) {
                positionResults.add((FinderPattern) point);
            }
        }
        FinderPattern finalPattern = FindBestPatternUtil.findBestPattern(positionResults);
        if (finalPattern == null) {
            return;
        }
        float minPoints = DensityUtils.dpToPx(context, config.getMinModuleSize());
        float nowPoints = finalPattern.getModuleSize();
        Logger.info("zhangsan", "min = " + minPoints + " now = " + nowPoints);
        if (finalPattern.getCount() > config.getMinPatternCount() && finalPattern.getModuleSize() < minPoints) {
            findQrEnabled = false;
            float ratio = minPoints / nowPoints;
            setZoom(ratio);
        }
    }

    private void setZoom(float ratio) {
        if (cameraManager == null) {
            return;
        }
        zoomRatio = ratio;
        cameraManager.setZoom(ratio);
    }

    /**
     * Alternates between no zoom (0) and a ratio of 2 based on zoomRatio; with a null
     * cameraManager, setZoom returns before zoomRatio changes, so the toggle stays where it was.
     */
    public void toggleZoom() {
        if (zoomRatio > 0) {

            setZoom(0f);
        } else {
            setZoom(2f);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            startDecode2();
        } else if (message.what == R.id.decode_succeeded) {
            //如果当前是pause状态扫码也解析成功了，就不处理这个结果了
            if (state == State.PAUSE || !decoding) {
                Logger.info("Captor", "success, but paused, break");
                return;
            }

            DecodeResult result = (DecodeResult) message.obj;
            // A text equal to the previous one is dropped when it arrives within 1000 ms of
            // lastSuccessTime, which is only stamped when such a repeat is accepted; a new text is
            // stored and always accepted.
            if (TextUtils.equals(this.lastResult, result.getText())) {
                if (SystemClock.elapsedRealtime() - lastSuccessTime < 1000) {
                    return;
                }
                lastSuccessTime = SystemClock.elapsedRealtime();
            } else {
                lastResult = result.getText();
            }

            // Frame requests stop before listeners are notified, so no second result is handled
            // while they react.
            stopDecode();
            Logger.info("Captor", "success & notify");
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = (Bitmap) bundle.getParcelable("barcode_bitmap");
            float scaleFactor = bundle.getFloat("barcode_scaled_factor");
            notifyDecodeSuccess((DecodeResult) message.obj, barcode, scaleFactor);

            //记录日志：扫码成功
            long time = SystemClock.elapsedRealtime();
            long endDecodeTime = time - decodeStartTime;

            HashMap<String, Object> params = new HashMap<>();
            params.put("cost", endDecodeTime);
            ScanTrace.traceWithParams("dqr_scan_success", params);
            ScanTrace.traceWithParams("bicy_p_dqr_scan_success", params);
            RideLog.log("dqr onResult, res===" + result.getText() + ", time cost=" + endDecodeTime);

        } else if (message.what == R.id.decode_failed) {
            // A failure is only logged here; nothing is requested again.
            if (state == State.PAUSE) {
                Logger.info("Captor", "fail, but paused, break");
                return;
            }
            Logger.info("Captor", "fail & retry");
        } else if (message.what == R.id.decode_findqr) {
            // Find messages feed the auto-zoom check only while not paused.
            if (state == State.PAUSE) {
                Logger.info("Captor", "fail, but paused, break");
                return;
            }
            checkQrCandidate((DecodeResult) message.obj);
        }
    }

    /**
     * decodeThread must be non-null here, which startDecode2 checks before calling. Frames are
     * sent to the decode thread's handler under the R.id.decode id after delay ms.
     */
    private void requestPreviewFrame(int delay) {
        Logger.info("Captor", "requestPreviewFrame");
        state = State.PREVIEW;
        decoding = true;
        if (cameraManager != null) {
            Handler handler = decodeThread.getHandler();
            cameraManager.requestPreviewFrame(handler, R.id.decode, delay);
        }
    }
}
