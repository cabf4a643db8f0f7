// Replacement for the scan page's scan view (its package came without a file): it hands the
// camera, decoding, result points and torch on to the tree's scanner view
// (com.didi.zxing.barcodescanner.DecoratedBarcodeView) and tells the page through its ScanCallback.
package com.didi.multicode.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.didi.multicode.model.MNScanConfig;
import com.didi.multicode.other.ScanCallback;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ScanResultPointView;

public class ScanSurfaceView extends FrameLayout {

    /** The torch of the scan view's camera. */
    public static class CameraManager {
        private final DecoratedBarcodeView barcodeView;

        CameraManager(DecoratedBarcodeView barcodeView) {
            this.barcodeView = barcodeView;
        }

        public void openFlashlight() {
            barcodeView.torchOn();
        }

        public void closeFlashlight() {
            barcodeView.torchOff();
        }
    }

    private final DecoratedBarcodeView barcodeView;
    private final CameraManager cameraManager;
    private Activity activity;
    private ScanCallback scanCallback;
    private boolean resultShowing;

    public ScanSurfaceView(Context context) {
        this(context, null);
    }

    public ScanSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new DecoratedBarcodeView(context);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraManager = new CameraManager(barcodeView);
    }

    /** Ties the view to its page: codes read and camera failures go to the scan callback from now on. */
    public void init(Activity activity) {
        this.activity = activity;
        barcodeView.setResultCallback(new BarcodeCallback() {
            @Override
            public void onResult(BarcodeResult result) {
                if (scanCallback != null && result != null) {
                    scanCallback.onScanSuccess(result.getText(), result.getBitmap());
                }
            }
        });
        barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception e) {
                if (scanCallback != null) {
                    scanCallback.onScanFail(e == null || e.getMessage() == null ? "camera error" : e.getMessage());
                }
            }

            @Override
            public void cameraClosed() {
            }
        });
        // The result points cover the page while the user picks one of several codes: the page
        // hides its menu meanwhile.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean showing = isResultShowing();
                if (showing != resultShowing) {
                    resultShowing = showing;
                    if (scanCallback != null) {
                        if (showing) {
                            scanCallback.onHideMenu();
                        } else {
                            scanCallback.onShowMenu();
                        }
                    }
                }
            }
        });
    }

    public void setOnScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setScanConfig(MNScanConfig config) {
        ScanResultPointView points = resultPointView();
        if (points != null && config != null) {
            points.setScanConfig(config);
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Opens the camera and scans, once the app may use the camera. */
    public void resumeScan() {
        Context context = activity != null ? activity : getContext();
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        barcodeView.resume();
        barcodeView.startScanning();
    }

    public void pauseScan() {
        barcodeView.pause();
    }

    /** Scans again: the result points go and the next code is taken. */
    public void restartScan() {
        barcodeView.startScanning();
    }

    public boolean isResultShowing() {
        ScanResultPointView points = resultPointView();
        return points != null && points.getVisibility() == View.VISIBLE;
    }

    public void hideResult() {
        barcodeView.clearResults();
    }

    /** Closes the camera for good; the page calls it when it goes. */
    public void release() {
        barcodeView.getBarcodeView().stopDecoding();
        barcodeView.pause();
        scanCallback = null;
    }

    private ScanResultPointView resultPointView() {
        return (ScanResultPointView) barcodeView.findViewById(R.id.view_result_points);
    }
}
