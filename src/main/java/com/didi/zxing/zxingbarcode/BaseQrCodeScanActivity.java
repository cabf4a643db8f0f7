/*
 * Provides an abstract camera scan screen: onCreate sets the layout, inflates a subclass view,
 * builds a CaptureManager on the scanner view, requests camera permission and attaches a tip
 * banner to the window decor. Decoded frames pause capture before reaching the subclass through
 * onResult, while torch changes update cameraReady and are passed to onStateChanged. Lifecycle
 * callbacks resume capture only while permission is held, pause it and close any dialog on pause,
 * and release the camera, torch and light sensor on destroy. Subclasses supply the custom layout
 * id and its setup and may enable the ambient light torch.
 */
package com.didi.zxing.zxingbarcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.didi.commoninterfacelib.permission.PermissionUtils;
import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.dqr.statistics.DecodeStatistics;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.zxing.R;
import com.didi.zxing.scan.util.ActivityUtils;
import com.didi.zxing.scan.util.PermissionTipView;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeFrame;
import com.didi.zxing.zxingbarcode.analyzer.ResultListener;
import com.didi.zxing.zxingbarcode.core.AmbientLightManager;
import com.didi.zxing.zxingbarcode.core.CaptureManager;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;

public abstract class BaseQrCodeScanActivity extends TheOneBaseActivity
        implements ScanActivityCallbacks.ScanResultListener, ScanActivityCallbacks.ScanStateListener {

    // permission
    private static final int PERMISSION_REQUEST_CODE = 1008;

    private final Logger logger = LoggerFactory.getLogger("BaseQrCodeScanActivity");

    protected CaptureManager captureManager;

    private DecoratedBarcodeView scannerView;

    private PermissionTipView permissionTipView;

    private AlertDialog dialog;

    /**
     * cameraReady is true while the torch is taken to be on, set by the torch callbacks and the
     * ambient light path; releaseCamera uses it to decide whether to turn the torch off.
     */
    private boolean cameraReady, scanLocked;

    private AmbientLightManager ambientLightManager;

    protected boolean hasCameraPermission() {
        // Below Android 6.0 permissions are granted at install, so true is returned without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so initViews can find the custom container and scanner
        // view.
        setContentView(getLayoutResId());
        initViews();
        // initCamera must follow initViews because CaptureManager is built on scannerView.
        initCamera();
        if (getWindow() != null && getWindow().getDecorView() != null
                && getWindow().getDecorView() instanceof ViewGroup) {
            // The banner is added to the decor view so it overlays the whole window.
            permissionTipView = new PermissionTipView((ViewGroup) getWindow().getDecorView());
        }
    }

    protected int getLayoutResId() {
        return R.layout.zxing_next_scan;
    }

    protected int getPermissionTitleResId() {
        return R.string.qr_code_scan_camera_permission_title_text;
    }

    protected int getPermissionDescResId() {
        return R.string.qr_code_scan_camera_permission_desc_text;
    }


    private void requestCameraPermission() {
        // With permission, capture starts at once; without it, the tip banner is queued for 100 ms
        // later and the system dialog is shown, with the answer arriving in
        // onRequestPermissionsResult.
        if (hasCameraPermission()) {
            if (captureManager != null) {
                captureManager.startCamera();
            }
        } else {
            if (permissionTipView != null) {
                permissionTipView.show(getPermissionTitleResId(), getPermissionDescResId(), 100L);
            }

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CODE);
        }
    }


    private void initViews() {
        final LayoutInflater layoutInflater = getLayoutInflater();
        // A layout id of 0 means the subclass adds no custom view.
        if (getCustomViewLayoutId() != 0) {
            layoutInflater.inflate(getCustomViewLayoutId(), (ViewGroup) findViewById(R.id.qr_code_custom_view));
        }

        scannerView = findViewById(R.id.bv_scanner_container);
        initCustomView();
    }

    private void initAmbientLight() {
        if (useAmbientLight()) {
            ambientLightManager = new AmbientLightManager(this);
            // Sensor reports go through onCameraStateChanged, which can only switch the torch on.
            ambientLightManager.setListener(on -> onCameraStateChanged(on));
            ambientLightManager.start();
        }

    }

    // turns the torch on once when the ambient light sensor reports low light
    private void onCameraStateChanged(boolean on) {
        // Once cameraReady is true, further reports are ignored until a torch-off callback clears
        // it; an off report does nothing, so the sensor never turns the torch off.
        if (on && !cameraReady && !scanLocked) {
            if (captureManager != null) {
                captureManager.enableTorch2();
            }
            cameraReady = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCamera();
    }

    protected void resumeCamera() {
        if (captureManager != null) {
            // Capture resumes only while permission is held, so coming back from a refused
            // permission dialog leaves the camera closed.
            if (hasCameraPermission()) {
                captureManager.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureManager != null) {
            captureManager.onPause();
        }
        // Any dialog is closed on pause so it does not stay attached to a screen that is no longer
        // in front.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    private void initCamera() {
        captureManager = new CaptureManager(this, scannerView);
        // Permission is checked right after the manager exists, so startCamera can run on it when
        // access is already granted.
        requestCameraPermission();
        // Torch callbacks keep cameraReady in step with the torch and pass the new state to the
        // subclass through onStateChanged.
        captureManager.setTorchListener(new CaptureManager.TorchListener() {
            @Override
            public void onTorchOn() {
                cameraReady = true;
                onStateChanged(true);
            }

            @Override
            public void onTorchOff() {
                cameraReady = false;
                onStateChanged(false);
            }
        });
        // Each decoded frame from continuous scanning is routed through onScanResult.
        captureManager.setContinuousCallback(new ResultListener() {
            @Override
            public void barcodeResult(BarcodeFrame barcodeFrame) {
                onScanResult(barcodeFrame);
            }
        });

        initAmbientLight();
    }

    private void onScanResult(BarcodeFrame barcodeFrame) {
        if (captureManager != null) {
            // Capture is paused before the subclass sees the result; resuming it is left to
            // onResume or to subclass code calling resumeCamera.
            captureManager.onPause();
        }
        onResult(barcodeFrame);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.info("BaseQrCodeScanActivity#onRequestPermissionsResult");
        // A result that arrives after the screen has started finishing or was destroyed is
        // dropped.
        if (ActivityUtils.isActivityDestroyed(this)){
            return;
        }

        // An empty grantResults means the request was cancelled, so nothing is done and the banner
        // stays up.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length != 0) {
            if (permissionTipView != null) {
                permissionTipView.hide();
            }
            // The grant check runs on a pool thread and hops back to the UI thread to start the
            // camera; isFinishing and the null check are repeated there because the activity may
            // have closed and released the manager in between.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (captureManager != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (BaseQrCodeScanActivity.this.isFinishing()) {
                                        return;
                                    }

                                    if (captureManager != null) {
                                        captureManager.startCamera();
                                    }
                                }
                            });
                        }
                    } else {

                        // A refusal is reported to decode statistics as a permission failure, and
                        // the camera stays closed.
                        DecodeStatistics.getInstance().reportFailure("permission");
                    }

                }
            });
        }
    }

    protected void dismissDialog() {
        // Dismiss errors are caught and printed so pausing the screen carries on.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back always finishes the activity directly instead of running the default handling.
        finish();
    }

    private void releaseCamera() {
        if (captureManager != null) {
            // The torch is turned off only if cameraReady says it is on; the manager is then
            // paused, destroyed and set to null so later lifecycle calls skip it.
            if (cameraReady) {
                captureManager.disableTorch();
            }
            captureManager.onPause();
            captureManager.onDestroy();
            captureManager = null;
        }

        if (ambientLightManager != null) {
            // Stopping the sensor ends reports to onCameraStateChanged after the manager is gone.
            ambientLightManager.stop();
        }

        scanLocked = false;
    }

    /**
     * Subclasses return true to start the ambient light sensor during initCamera.
     */
    protected boolean useAmbientLight() {
        return false;
    }

    /**
     * Returning 0 skips inflating a custom view into qr_code_custom_view.
     */
    protected abstract int getCustomViewLayoutId();

    /**
     * Called after the custom layout is inflated and scannerView is found, before the camera is
     * set up.
     */
    protected abstract void initCustomView();
}
