/*
 * Ties a DecoratedBarcodeView to a page's lifecycle. The constructor maps the preview's state
 * events onto a CaptureCallback.Listener and uses each frame's scan outcome only to report the
 * first frame after each start(). start() checks the camera permission and asks for it at most
 * once at a time; the page forwards the answer, and a grant starts the scan. Once destroyed is
 * set, every later start, including the restarts that decodeContinuous schedules, does nothing.
 */
package com.didi.zxing.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.didi.zxing.barcodescanner.callback.ScanCallback;

/**
 * Runs a scan on a page: asks for the camera permission, opens the camera of the
 * DecoratedBarcodeView and decodes, hands the results to the callback (once, or every code with
 * decodeContinuous) and tells the page the camera's states.
 */
public class CaptureManager {

    /**
     * Lets onRequestPermissionsResult tell this request apart from the page's other permission
     * requests.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 0x2a3;

    private final Activity activity;

    private final DecoratedBarcodeView barcodeView;

    /**
     * Read at each event, so it may be set after construction; while it is null, events are
     * dropped.
     */
    private CaptureCallback.Listener captureListener;

    /**
     * Reset by each start(), so onFirstFrame is reported once per start.
     */
    private boolean firstFrameSeen;

    private boolean destroyed;

    /**
     * Keeps start() from stacking a second request while the first one is unanswered.
     */
    private boolean askingPermission;

    /**
     * Set by a denial and cleared by a grant; onResume reads it.
     */
    private boolean permissionDenied;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        // previewSized has nothing to report to the listener, so it is left empty.
        barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
                if (captureListener != null) {
                    captureListener.onStarted();
                }
            }

            @Override
            public void previewStopped() {
                if (captureListener != null) {
                    captureListener.onStopped();
                }
            }

            @Override
            public void cameraError(Exception e) {
                if (captureListener != null) {
                    captureListener.onError(e);
                }
            }

            @Override
            public void cameraClosed() {
                if (captureListener != null) {
                    captureListener.onReleased();
                }
            }
        });
        // Any frame outcome, success or failure, marks the first frame; the codes themselves reach
        // the page through the result callback.
        barcodeView.setBarcodeCallback(new ScanCallback() {
            @Override
            public void onScanSuccess(BarcodeResult result) {
                firstFrame();
            }

            @Override
            public void onScanFail() {
                firstFrame();
            }
        });
    }

    private void firstFrame() {
        if (!firstFrameSeen) {
            firstFrameSeen = true;
            if (captureListener != null) {
                captureListener.onFirstFrame();
            }
        }
    }

    /** The first code read goes to the callback; scanning then waits for the next start(). */
    public void setResultCallback(BarcodeCallback callback) {
        barcodeView.setResultCallback(callback);
    }

    /** Every code read goes to the callback, and scanning goes on. */
    public void decodeContinuous(final BarcodeCallback callback) {
        barcodeView.setResultCallback(new BarcodeCallback() {
            @Override
            public void onResult(BarcodeResult result) {
                // The page's callback runs first; the restart is posted so it follows the handling
                // of the current result, and it is skipped once destroy() has run.
                callback.onResult(result);
                barcodeView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            barcodeView.startScanning();
                        }
                    }
                });
            }
        });
    }

    public void setCaptureCallback(CaptureCallback.Listener listener) {
        this.captureListener = listener;
    }

    public void addStateListener(CameraPreview.StateListener listener) {
        barcodeView.getBarcodeView().addStateListener(listener);
    }

    /** Opens the camera and scans, once the camera permission is granted (asked for here). */
    public void start() {
        if (destroyed) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // Reset before resume, so the new camera session reports its own first frame.
            firstFrameSeen = false;
            barcodeView.resume();
            barcodeView.startScanning();
        } else if (!askingPermission) {
            askingPermission = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
        }
    }

    public void onResume() {
        // After a denial, resuming the page, such as when the permission dialog closes, does not
        // ask again; a grant made meanwhile in settings still starts the scan.
        if (!permissionDenied || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            start();
        }
    }

    public void pause() {
        barcodeView.pause();
    }

    public void onPause() {
        pause();
    }

    public void destroy() {
        // Set before pausing, so a restart already posted by decodeContinuous, or a later start(),
        // does nothing.
        destroyed = true;
        barcodeView.pause();
    }

    public void onDestroy() {
        destroy();
    }

    /** The page hands the answer to the camera permission request on; granted starts the scan. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to the page's own permission requests.
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        askingPermission = false;
        // Only one permission is asked for, so the first result decides; an empty result, as when
        // the request was interrupted, counts as a denial.
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionDenied = false;
            start();
        } else {
            permissionDenied = true;
        }
    }
}
