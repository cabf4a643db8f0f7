/*
 * Turns camera preview frames into scan results. startDecoding sets the decoding flag, and
 * CameraPreview's previewStarted hook signals a running camera; a MultiDecoderThread is built only
 * when both hold, from the current decoder factory, QR mode and multi-reader choice. Its messages
 * come back to resultHandler on the main thread. Settings that shape the decoder rebuild a live
 * thread, while the crop rect and product id are handed to it in place. pause() drops the thread
 * but keeps the flag, so decoding picks up again with the next preview.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.didi.dqr.Result;
import com.didi.util.QRCodeMode;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.callback.ScanCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The camera preview that decodes: while decoding is on, a MultiDecoderThread reads the preview
 * frames; what it finds goes to the DecoratedBarcodeView around it (which calls the result
 * callback), and each frame's outcome to the ScanCallback.
 */
public class BarcodeView extends CameraPreview {

    /** Called with a result by DecoratedBarcodeView. */
    BarcodeCallback callback;

    /**
     * Told of every decode attempt, success or failure, before the result path below runs.
     */
    private ScanCallback scanCallback;

    /**
     * When set, it receives all results of a frame, and the plain callback is bypassed.
     */
    private DecoratedBarcodeView scanSurfaceView;

    private DecoderFactory decoderFactory = new DefaultDecoderFactory();

    private QRCodeMode qrCodeMode = QRCodeMode.ZXING;

    private boolean zxingUseMultiReader;

    private String productId;

    private Rect viewCropRect;

    private LuminanceListener lumListener;

    /**
     * Null whenever decoding is not running; settings that shape the decoder rebuild it rather
     * than change it.
     */
    private MultiDecoderThread decoderThread;

    /**
     * Stays true across pause(), so decoding resumes when the preview starts again; only
     * stopDecoding clears it.
     */
    private boolean decoding;

    /**
     * Bound to the main looper, so every callback below runs on the UI thread.
     */
    private final Handler resultHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == R.id.zxing_multi_decode_succeeded) {
                // Messages already queued when stopDecoding ran still arrive here and are dropped.
                if (!decoding) {
                    return true;
                }
                Result[] results = (Result[]) message.obj;
                Bundle data = message.getData();
                // Without source data, the rotation falls back to the preview's and the image
                // format to 0.
                SourceData sourceData = data == null ? null : (SourceData) data.getParcelable("sourceData");
                int rotation = sourceData == null ? getPreviewRotation() : sourceData.getRotation();
                int format = sourceData == null ? 0 : sourceData.getImageFormat();
                // Only the first of several results goes to the ScanCallback and to the plain
                // callback, with a decode time of 0.
                if (scanCallback != null && results != null && results.length > 0) {
                    scanCallback.onScanSuccess(new BarcodeResult(results[0], sourceData, 0L));
                }
                if (scanSurfaceView != null) {
                    scanSurfaceView.handleResult(results, rotation, format, sourceData);
                } else if (callback != null && results != null && results.length > 0) {
                    callback.onResult(new BarcodeResult(results[0], sourceData, 0L));
                }
                return true;
            }
            if (message.what == R.id.zxing_decode_failed) {
                if (scanCallback != null) {
                    scanCallback.onScanFail();
                }
                return true;
            }
            return false;
        }
    });

    public BarcodeView(Context context) {
        super(context);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view's own attributes: none beyond the camera preview's at present. */
    public void initializeAttributes(AttributeSet attrs) {
    }

    public void setScanSurfaceView(DecoratedBarcodeView scanSurfaceView) {
        this.scanSurfaceView = scanSurfaceView;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setResultCallback(BarcodeCallback callback) {
        this.callback = callback;
    }

    public void setDecodeFormats(String formats) {
        // Replaces the whole factory, unlike the collection overload, which changes the existing
        // one.
        decoderFactory = new DefaultDecoderFactory(formats);
        restartDecoderThread();
    }

    public void setDecodeFormats(Collection<BarcodeFormat> formats) {
        // Copied so later changes to the caller's collection do not reach the factory.
        decoderFactory.setDecodeFormats(formats == null ? null : new ArrayList<>(formats));
        restartDecoderThread();
    }

    public void setQRCodeMode(QRCodeMode qrCodeMode) {
        this.qrCodeMode = qrCodeMode == null ? QRCodeMode.ZXING : qrCodeMode;
        restartDecoderThread();
    }

    public void setZxingUseMultiReader(boolean useMultiReader) {
        this.zxingUseMultiReader = useMultiReader;
        restartDecoderThread();
    }

    public void setProductId(String productId) {
        this.productId = productId;
        // The product id is set on the live thread directly, with no rebuild.
        if (decoderThread != null) {
            decoderThread.setProductId(productId);
        }
    }

    public void setLumListener(LuminanceListener lumListener) {
        this.lumListener = lumListener;
        // Without a camera yet, the listener is applied later in previewStarted.
        if (getCameraInstance() != null) {
            getCameraInstance().setLuminanceListener(lumListener);
        }
    }

    /**
     * The part of the view (its own coordinates) that holds the code; frames are cut to it
     * before decoding.
     */
    public void setCropRect(Rect rect) {
        // Copied so the caller can go on changing its own Rect.
        this.viewCropRect = rect == null ? null : new Rect(rect);
        if (decoderThread != null) {
            decoderThread.setCropRect(frameCropRect());
        }
    }

    /** The crop rect in the camera frame's own (unturned) coordinates. */
    private Rect frameCropRect() {
        int rawW = getPreviewWidth();
        int rawH = getPreviewHeight();
        // Null before the camera reported its size or the view was laid out; the thread asks again
        // when it is built after the preview starts.
        if (viewCropRect == null || rawW == 0 || rawH == 0 || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int rotation = getPreviewRotation();
        // At 90 or 270 degrees the frame's width runs along the screen's height, so the shown size
        // swaps width and height.
        boolean turned = rotation % 180 != 0;
        int shownW = turned ? rawH : rawW;
        int shownH = turned ? rawW : rawH;
        // Scales view coordinates to frame pixels, multiplying before dividing. Example: a
        // 1920x1080 frame at rotation 90 in a 1080x1920 view, with crop (140,560,940,1360), gives
        // l=140, t=560, r=940, b=1360.
        int l = viewCropRect.left * shownW / getWidth();
        int t = viewCropRect.top * shownH / getHeight();
        int r = viewCropRect.right * shownW / getWidth();
        int b = viewCropRect.bottom * shownH / getHeight();
        Rect raw;
        switch (rotation) {
            // Turns the shown rect back into frame coordinates; the example above becomes (560,
            // 1080-940=140, 1360, 1080-140=940).
            case 90:
                raw = new Rect(t, rawH - r, b, rawH - l);
                break;
            case 180:
                raw = new Rect(rawW - r, rawH - b, rawW - l, rawH - t);
                break;
            case 270:
                raw = new Rect(rawW - b, l, rawW - t, r);
                break;
            default:
                raw = new Rect(l, t, r, b);
                break;
        }
        // intersect clips raw to the frame in place; a crop wholly outside the frame gives null.
        if (!raw.intersect(0, 0, rawW, rawH)) {
            return null;
        }
        return raw;
    }

    /** Decodes the preview frames from now on (at once, or as soon as the preview runs). */
    public void startDecoding() {
        decoding = true;
        // If the preview is not running yet, previewStarted builds the thread later.
        startDecoderThread();
    }

    public void stopDecoding() {
        decoding = false;
        stopDecoderThread();
    }

    @Override
    protected void previewStarted() {
        // Each resume creates a new camera instance, so the luminance listener is set again.
        if (getCameraInstance() != null) {
            getCameraInstance().setLuminanceListener(lumListener);
        }
        startDecoderThread();
    }

    private void startDecoderThread() {
        // Both startDecoding and previewStarted call here; whichever of them comes last, with all
        // three conditions met, builds the thread.
        if (!decoding || !isPreviewActive() || getCameraInstance() == null) {
            return;
        }
        if (decoderThread == null) {
            // The factory, QR mode and multi-reader choice are read only here, so changes made
            // while no thread exists apply at the next build.
            Decoder decoder = decoderFactory.createDecoder(null);
            decoderThread = new MultiDecoderThread(getContext(), getCameraInstance(), decoder, resultHandler,
                    qrCodeMode, zxingUseMultiReader);
            decoderThread.setProductId(productId);
            decoderThread.setCropRect(frameCropRect());
        }
        decoderThread.start();
    }

    private void stopDecoderThread() {
        if (decoderThread != null) {
            decoderThread.pause();
            decoderThread.stop();
            // Clearing it makes the next start build a new thread from the current settings.
            decoderThread = null;
        }
    }

    /**
     * Only a live thread is rebuilt; with none, the new settings wait for the next start.
     */
    private void restartDecoderThread() {
        if (decoderThread != null) {
            stopDecoderThread();
            startDecoderThread();
        }
    }

    @Override
    public void pause() {
        // The thread was built with the camera instance that super.pause closes and drops, so it
        // is stopped first; decoding stays true.
        stopDecoderThread();
        super.pause();
    }
}
