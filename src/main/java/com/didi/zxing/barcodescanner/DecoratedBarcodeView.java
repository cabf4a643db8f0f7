/*
 * Wraps a BarcodeView in a FrameLayout with an optional viewfinder, status text and result-point
 * overlay, all inflated from a layout chosen by XML attributes. Decoded frames arrive through
 * handleResult, which filters them, gates them with the busy flag and then either hands a single
 * result straight to the BarcodeView's callback or shows several for the user to pick. The busy
 * flag is set by resume() and by each accepted result, and is cleared by startScanning() or by
 * dismissing the point overlay, so results are accepted only after startScanning(). Torch control,
 * decode settings and callbacks are passed through to the BarcodeView.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.didi.dqr.Result;
import com.didi.dqr.statistics.ScanStatistics;
import com.didi.multicode.model.MNScanConfig;
import com.didi.util.DecodeHintsFactory;
import com.didi.util.QRCodeMode;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.callback.ScanCallback;
import com.didi.zxing.barcodescanner.camera.CameraInstance;

import java.util.Collection;

/**
 * Scanner view: a camera preview and overlays.
 */
@Deprecated
public class DecoratedBarcodeView extends FrameLayout {

    /**
     * Receives torch state changes; startScanning() posts these calls to the view's message queue,
     * so they run on the UI thread.
     */
    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    private BarcodeView barcodeView;
    private ViewfinderView viewfinderView;
    private TextView statusView;
    // 结果策略为2时，结果回调会被包装
    private boolean singleResultMode;
    // 电筒
    private TorchListener torchListener;

    /**
     * Once set it stays set in this class, so every later setTorchEnabled() call is ignored, while
     * torchOn() still works.
     */
    private boolean torchLocked;// torchOff() 之后置true，setTorchEnabled() 不再生效

    /**
     * Read once in initFromAttributes to build the point view's config; setResultPointColor() only
     * updates this field afterwards.
     */
    private String resultPointColor = "#00c3a6";
    private ScanResultPointView resultPointView;

    /**
     * Optional; when set, it runs on every non-null batch of results before the empty and busy
     * checks.
     */
    private ResultFilter resultFilter;

    // 已处理一次结果后置true，之后的结果都被忽略，startScanning() 时重置
    private boolean busy = false;

    public interface ResultFilter {
        /**
         * 用户可以在此处过滤掉不想识别的码
         */
        Result[] filter(Result[] code);

    }

    public DecoratedBarcodeView(Context context) {
        super(context);
        initDefaults();
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        // A null attrs, as passed by initDefaults, still yields defaults for every attribute read
        // below.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.zxing_view);

        int strategy = styledAttributes.getInteger(R.styleable.zxing_view_zxing_scanner_result_strategy, 2);
        // Only strategy value 2, the default, turns on wrapping in wrapCallback; any other integer
        // leaves callbacks unwrapped.
        singleResultMode = (strategy == 2);

        int scannerLayout = styledAttributes.getResourceId(R.styleable.zxing_view_zxing_scanner_layout, R.layout.zxing_default_barcode_scanner);

        // The TypedArray is recycled before inflation; both needed values were already copied out.
        styledAttributes.recycle();

        // Inflating with this as root attaches the layout's children to this FrameLayout, so the
        // findViewById calls below search them.
        inflate(getContext(), scannerLayout, this);

        barcodeView = (BarcodeView) findViewById(R.id.zxing_barcode_surface);
        // The point overlay is optional; when absent, handleResult drops any batch with more than
        // one result.
        resultPointView = (ScanResultPointView) findViewById(R.id.view_result_points);
        if (resultPointView != null) {
            MNScanConfig config =
                    new MNScanConfig.Builder().setResultPointColor(resultPointColor).build();
            resultPointView.setScanConfig(config);
            resultPointView.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {
                @Override
                public void onResultPointClick(BarcodeResult result) {
                    // A picked point is delivered to the same callback as a single automatic
                    // result; busy is left set, so later frames stay ignored until startScanning()
                    // or a dismiss.
                    if (barcodeView.callback != null) {
                        barcodeView.callback.onResult(result);
                    }
                    // Hides the overlay and calls startDecoding on the BarcodeView.
                    clearResults();
                }

                // Dismissing the points without a pick clears them, resets busy and restarts
                // decoding so new results are accepted again.
                @Override
                public void onDismiss() {
                    busy = false;
                    clearResults();
                    restartDecoding();
                }
            });
        }
        // The point view's listener above is registered before this check, but it only runs after
        // a click or dismiss, by which time a missing BarcodeView would already have thrown.
        if (barcodeView == null) {
            throw new IllegalArgumentException(
                    "There is no a BarcodeView on provided layout " +
                            "with the id \"zxing_barcode_surface\".");
        }

        barcodeView.initializeAttributes(attrs);

        barcodeView.setScanSurfaceView(this);

        viewfinderView = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);
        if (viewfinderView != null) {
            viewfinderView.setCameraPreview(barcodeView);
        }

        statusView = (TextView) findViewById(R.id.zxing_status_view);

        // The crop hookup happens only when the shared scanner options exist, ask for a given rect
        // and a viewfinder is in the layout.
        ScannerOptions scannerOptions = DecodeHintsFactory.getScannerOptions();
        // 针对givenRect
        if (scannerOptions != null && scannerOptions.useGivenRect()) {
            if (viewfinderView != null) {
                viewfinderView.setOnPreviewGet(new ViewfinderView.OnPreviewGetListener() {
                    @Override
                    public void onPreviewGet(Rect previewRect) {
                        // The crop rect follows the viewfinder's preview rect only while the
                        // viewfinder is visible; a hidden or gone viewfinder leaves the previous
                        // crop untouched.
                        if (viewfinderView != null && viewfinderView.getVisibility() == VISIBLE) {
                            if (barcodeView != null) {
                                barcodeView.setCropRect(previewRect);
                            }
                        }
                    }
                });
            }
        }
    }

    private void initDefaults() {
        initFromAttributes(null);
    }

    public void setResultPointColor(String resultPointColor) {
        this.resultPointColor = resultPointColor;
    }

    /**
     * Set the text displayed as information or instructions to the user.
     *
     * @param text message for the user
     */
    public void setStatusText(String text) {
        if (statusView != null) {
            statusView.setText(text);
        }
    }


    public void setBarcodeCallback(ScanCallback callback) {
        // Sets the ScanCallback; handleResult and the point click both call barcodeView.callback
        // directly.
        barcodeView.setScanCallback(callback);
    }

    /**
     * Check if the camera is open.
     *
     * @return whether the camera is open or not
     */
    public boolean isCameraRunning() {
        return barcodeView.isCameraRunning();
    }

    public void resume() {
        // Blocks results that arrive between resuming the camera and startScanning(), which clears
        // the flag.
        busy = true;
        barcodeView.resume();
    }

    public void pause() {
        barcodeView.pause();
    }

    public void startScanning() {
        // Clearing busy first lets the next non-empty batch through handleResult.
        busy = false;
        barcodeView.startDecoding();
        clearResults();
        // The torch listener is attached only if a camera instance exists at this moment; calling
        // before the camera is set up skips it.
        if (barcodeView.getCameraInstance() != null) {
            barcodeView.getCameraInstance().setTorchStateListener(new CameraInstance.TorchStateListener() {
                @Override
                public void onTorchOn() {

                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (torchListener != null) {
                                torchListener.onTorchOn();
                            }
                        }
                    });
                }

                @Override
                public void onTorchOff() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (torchListener != null) {
                                torchListener.onTorchOff();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Get the BarcodeView.
     *
     * @return the BarcodeView
     */
    public BarcodeView getBarcodeView() {
        // Looks the view up again on each call instead of using the barcodeView field; the
        // decode-setting methods below go through this lookup.
        return ((BarcodeView) findViewById(R.id.zxing_barcode_surface));
    }

    /**
     * Set the formats to decode.
     *
     * @param formats string formats
     */
    public void setDecodeFormats(String formats) {
        getBarcodeView().setDecodeFormats(formats);
    }

    /**
     * Set the formats to decode.
     *
     * @param formats collection of formats
     */
    public void setDecodeFormats(Collection<BarcodeFormat> formats) {
        getBarcodeView().setDecodeFormats(formats);
    }

    public void setQRCodeMode(QRCodeMode qrCodeMode) {
        getBarcodeView().setQRCodeMode(qrCodeMode);
    }

    public void setSupportMultipleQRCodesScan(boolean useMultiReader) {
        getBarcodeView().setZxingUseMultiReader(useMultiReader);
    }

    public void setFilterMultipleQRCodes(ResultFilter resultFilter) {
        this.resultFilter = resultFilter;
    }

    public void setLumListener(LuminanceListener lumListener) {
        getBarcodeView().setLumListener(lumListener);
    }

    /**
     * Handle the barcode result.
     *
     * @param dBarcodeResults Array of barcode results.
     * @param rawMat          source frame data
     */
    public void handleResult(Result[] dBarcodeResults, int rotDegrees, int frameFormat, SourceData rawMat) {
        // The order of checks matters: filtering runs before the empty check, so a filter that
        // removes every result makes the batch a no-op without setting busy.
        if (dBarcodeResults == null) {
            return;
        }
        if (resultFilter != null) {
            dBarcodeResults = resultFilter.filter(dBarcodeResults);
        }
        if (dBarcodeResults.length == 0) {
            return;
        }
        //消息过滤
        if (busy) {
            return;
        }
        // Without an overlay there is no way to choose among several codes, so such a batch is
        // dropped and busy stays false for the next frame.
        if (resultPointView == null && dBarcodeResults.length > 1) {
            return;
        }
        // 成功发起一次调用后置位true
        busy = true;
        // For example, three results with an overlay present: the points are shown and busy is
        // set, but no callback fires until the user picks one.
        if (resultPointView != null) {
            resultPointView.setScanSurfaceView(this);
            resultPointView.setViewfinderView2(viewfinderView);
            resultPointView.showResultPoints(dBarcodeResults, rawMat, rotDegrees, frameFormat);
            resultPointView.setVisibility(VISIBLE);
        }

        // Exactly one result goes straight to the callback, even when the overlay also shows its
        // point.
        if (dBarcodeResults.length == 1 && barcodeView.callback != null) {
            // 上报打点
            ScanStatistics.getInstance().reportResult(dBarcodeResults[0].getText());
            // A fresh Result is built from the first entry's text, raw bytes, points and format,
            // then marked completed and wrapped with the source frame and a zero timestamp.
            Result dqRResult = new Result(dBarcodeResults[0].getText(),
                    dBarcodeResults[0].getRawBytes(), dBarcodeResults[0].getResultPoints(), dBarcodeResults[0].getBarcodeFormat());
            dqRResult.setCompleted(true);
            BarcodeResult result = new BarcodeResult(dqRResult, rawMat, 0L);
            barcodeView.callback.onResult(result);// 识别结果是一个
        }
    }

    /**
     * Get the ViewfinderView.
     *
     * @return the ViewfinderView
     */
    public ViewfinderView getViewFinder() {
        return viewfinderView;
    }

    /**
     * Get the status view.
     *
     * @return the status TextView
     */
    public TextView getStatusView() {
        return statusView;
    }

    public void setResultCallback(BarcodeCallback callback) {
        // The BarcodeCallback goes through wrapCallback, so the result strategy attribute decides
        // whether it is wrapped.
        barcodeView.setResultCallback(wrapCallback(callback));
    }

    /**
     * Wrap the result callback if needed based on the styleable attributes.
     *
     * @param callback callback
     * @return callback
     */
    private BarcodeCallback wrapCallback(BarcodeCallback callback) {
        if (singleResultMode) {
            return new CallbackWrapper(callback);
        }
        return callback;
    }

    /**
     * Forwards each result unchanged to the wrapped callback; it marks callbacks set while the
     * strategy attribute is 2.
     */
    private class CallbackWrapper implements BarcodeCallback {
        private BarcodeCallback delegate;

        public CallbackWrapper(BarcodeCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onResult(BarcodeResult result) {
            delegate.onResult(result);
        }
    }

    public void torchOn() {
        barcodeView.setTorch(true);
    }

    public void torchOff() {
        barcodeView.setTorch(false);
        // Locks the torch against setTorchEnabled() from then on; a later torchOn() clears no
        // lock.
        torchLocked = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up and down toggle the torch and are consumed; camera and focus keys are consumed
        // with no action; other keys go to the FrameLayout.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                torchOn();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                torchOff();
                return true;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set a {@link com.didi.zxing.barcodescanner.DecoratedBarcodeView.TorchListener} to detect torch state change.
     *
     * @param listener listener object. if null, it will stop listening for torch change.
     */
    public void setTorchListener(TorchListener listener) {
        this.torchListener = listener;
    }

    /**
     * 设置productID
     */
    public void setProductId(String productId) {
        // Guarded for null, unlike the other pass-through methods that call barcodeView directly.
        if (barcodeView != null) {
            barcodeView.setProductId(productId);
        }
    }

    /**
     * Enable / disable torch, unless it was turned off by torchOff().
     *
     * @param on whether the torch should be on
     */
    void setTorchEnabled(boolean on) {
        if (!torchLocked) {
            barcodeView.setTorch(on);
        }
    }

    /**
     * Besides hiding the overlay, this restarts decoding on the BarcodeView, so startScanning()
     * calls startDecoding twice.
     */
    public void clearResults() {
        if (resultPointView != null) {
            resultPointView.clearResultPoints();
            resultPointView.setVisibility(GONE);
        }
        if (barcodeView != null) {
            barcodeView.startDecoding();
        }
    }

    /**
     * Restarts decoding without touching the overlay or the busy flag.
     */
    public void restartDecoding() {
        if (barcodeView != null) {
            barcodeView.startDecoding();
        }
    }

}
