/*
 * Scans a barcode with the camera and hands the decoded text to a listener that start() passes
 * through a static field. onCreate takes a copy of that listener, builds the views and starts a
 * CaptureManager. When a result arrives, capture is paused, the text goes to onScanned and the
 * activity finishes; pressing back reports onCancel instead. onPause pauses capture and onResume
 * restarts it, while onDestroy clears the static listener if it is still this activity's, drops
 * pending retries and destroys the capture manager.
 */
package com.didi.bike.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.didi.bike.beatles.container.R;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CaptureCallback;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;

public class ScanActivity extends Activity {

    private CaptureManager capture;
    private DecoratedBarcodeView barcodeView;
    private Button torchButton;
    private ViewfinderView viewfinder;
    private View loadingView;
    /**
     * Mirrors the state reported by the torch listener callbacks, not the button clicks, so the
     * button toggles from the last state the view confirmed.
     */
    private boolean torchOn;
    /**
     * Created on the thread that builds the activity; it posts the delayed capture restart after
     * an error, and onDestroy removes anything still pending.
     */
    private Handler handler = new Handler();
    /**
     * Set only by onPause, so the first onResume after onCreate does not start a capture that
     * startScan has already started.
     */
    private boolean paused;
    private ResultListener ownListener;

    /**
     * Static hand-off from start() to the new activity, since the listener is not put in the
     * Intent; each call to start() overwrites it.
     */
    public static ResultListener resultListener;

    public static void start(Activity activity, ResultListener listener) {
        resultListener = listener;
        Intent intent = new Intent();
        intent.setClass(activity, ScanActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot that onDestroy compares against the static field, so a newer start() keeps its
        // own listener.
        ownListener = resultListener;
        setContentView(R.layout.beatles_scan_activity);
        initViews();
        startScan();
    }

    private void initViews() {
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.bv_scanner_container);

        loadingView = findViewById(R.id.zxing_rl_surface_loading);

        viewfinder = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);
        // The scanning animation stays off until onStarted reports that the camera is running.
        viewfinder.setAnimeFlag(false);

        torchButton = (Button) findViewById(R.id.torch_button);

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.beatles_scan_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanActivity.this.onBackPressed();
            }
        });
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the TorchListener callbacks change torchOn and the button background, so a
                // request that fails leaves both unchanged.
                if (torchOn) {
                    barcodeView.torchOff();
                } else {
                    barcodeView.torchOn();
                }
            }
        });

        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                setTorchBackground(R.drawable.zxing_flash_light_icon_pressed);
                torchOn = true;
            }

            @Override
            public void onTorchOff() {
                setTorchBackground(R.drawable.zxing_flash_light_icon_normal);
                torchOn = false;
            }
        });
    }

    private void setTorchBackground(int drawableId) {
        torchButton.setBackgroundResource(drawableId);
    }

    private void startScan() {
        capture = new CaptureManager(this, barcodeView);
        capture.setResultCallback(new BarcodeCallback() {
            @Override
            public void onResult(BarcodeResult result) {
                // Pauses capture before the result is delivered, so the camera stops decoding
                // while the activity finishes.
                capture.pause();
                handleResult(result);
            }
        });
        capture.setCaptureCallback(new CaptureCallback.Listener() {
            @Override
            public void onFirstFrame() {

            }

            @Override
            public void onStarted() {
                hideLoading();
                viewfinder.setAnimeFlag(true);
            }

            @Override
            public void onStopped() {
                viewfinder.setAnimeFlag(false);

            }

            @Override
            public void onReleased() {

            }

            @Override
            public void onError(Exception e) {
                // Retries start() after 2000 ms. A start that keeps failing retries every 2 s
                // until onDestroy removes the callbacks.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        capture.start();
                    }
                }, 2000);
                e.printStackTrace();
            }
        });
        capture.start();
    }

    public void hideLoading() {
        // loadingView is set to null after removal, so later onStarted calls do nothing here.
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }

    private void handleResult(BarcodeResult result) {
        result.getBarcodeFormat().name();
        // Null when the activity was launched without start() or after another instance cleared
        // the field; the activity still finishes.
        if (resultListener != null) {
            resultListener.onScanned(result.getText());
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Only a granted camera is restarted; a denied permission is not asked for again on
            // every resume.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                capture.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera when leaving the screen; onResume restarts it.
        capture.pause();
        paused = true;
    }

    @Override
    public void onBackPressed() {
        if (resultListener != null) {
            resultListener.onCancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, unless a newer start() has replaced it.
        if (resultListener == ownListener) {
            resultListener = null;
        }
        handler.removeCallbacksAndMessages(null);
        capture.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwards the result so the capture manager can react to the camera permission being
        // granted or denied.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public interface ResultListener {
        void onScanned(String result);
        void onCancel();
    }
}
