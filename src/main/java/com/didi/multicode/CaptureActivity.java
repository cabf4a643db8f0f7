/*
 * Full-screen code scanner. onCreate builds the views, reads the scan config, sizes a fake status
 * bar and asks for camera permission. A live scan hit from the surface view only restarts scanning
 * after 500 ms. Picking an image from the album decodes it on a background thread and returns the
 * text. Every exit goes through finishScan, which clears the static callback and activity
 * reference, turns the torch off and finishes. Its result code is 0 with a success string, 1 with
 * an error string or 2 for cancel.
 */
package com.didi.multicode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.didi.bike.utils.PhotoFileUtils;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.sdk.login.view.LoadingDialogHelper;
import com.didi.sdk.util.WindowUtil;
import com.toast.compat.util.ToastHelper2;
import com.didi.multicode.model.MNScanConfig;
import com.didi.multicode.other.ScanCallback;
import com.didi.multicode.other.ScanSessionListener;
import com.didi.multicode.utils.QrDecoder;
import com.didi.multicode.view.ScanActionMenuView;
import com.didi.multicode.view.ScanSurfaceView;
import com.didi.zxing.R;

import java.lang.ref.WeakReference;

public class CaptureActivity extends Activity {
    private static final String tag = "CaptureActivity";
    /**
     * These statics are shared by every instance; setScanCallback must be called before launch for
     * the menu to receive it in initConfig.
     */
    private static WeakReference<CaptureActivity> activityRef;
    private static ScanSessionListener scanCallback;
    private static MNScanConfig scanConfig;
    private ScanActionMenuView actionMenuView;
    private ScanSurfaceView surfaceView;
    private View fakeStatusBar;
    private boolean torchOn = false;
    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setScanCallback(ScanSessionListener scanCallback2) {
        scanCallback = scanCallback2;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the camera preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mn_scan_capture);
        activityRef = new WeakReference<>(this);
        context = this;
        // Order matters: initConfig needs both views from initViews, and adjustStatusBar reads
        // scanConfig.
        initViews();
        initConfig();
        adjustStatusBar();
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // Only issues the request; when it is granted, onRequestPermissionsResult calls onResume
        // to start scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, 10011);
        }
    }

    private void adjustStatusBar() {
        // From KitKat the real bar is translucent, so the fake view takes its height and the
        // config colour. On older versions the fake bar collapses to 0 height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setStatusBarTranslucent(this, true);
            int height = WindowUtil.getStatusBarHeight(this.context);
            Log.e("======", "statusBarHeight--" + height);
            ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
            params.height = height;
            fakeStatusBar.setLayoutParams(params);
            if (scanConfig.isStatusBarDarkMode()) {
                // dark icons on the bar, its colour kept (-1)
                StatusBarUtil.setStatusBarColor(this, true, -1);
            }
            // Color.parseColor throws IllegalArgumentException if the configured colour string is
            // malformed.
            fakeStatusBar.setBackgroundColor(Color.parseColor(scanConfig.getStatusBarColor()));
            return;
        }
        ViewGroup.LayoutParams params2 = fakeStatusBar.getLayoutParams();
        params2.height = 0;
        fakeStatusBar.setLayoutParams(params2);
    }

    private void initViews() {
        fakeStatusBar = findViewById(R.id.fakeStatusBar);
        surfaceView = (ScanSurfaceView) findViewById(R.id.scan_surface_view);
        surfaceView.init(this);
        surfaceView.setOnScanCallback(new ScanCallback() {
            @Override
            public void onScanSuccess(String scanRect, Bitmap bitmap) {
                // The restart is posted on mainHandler so onDestroy can drop it if the activity
                // closes within the 500 ms.
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        surfaceView.restartScan();
                    }
                }, 500);
            }

            @Override
            public void onHideMenu() {
                actionMenuView.setVisibility(View.GONE);
            }

            @Override
            public void onShowMenu() {
                actionMenuView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScanFail(String errMsg) {
                finishWithError(errMsg);
            }
        });
        actionMenuView = (ScanActionMenuView) findViewById(R.id.action_menu_view);
        actionMenuView.setOnScanActionMenuListener(new ScanActionMenuView.ScanActionMenuListener() {
            @Override
            public void onCloseClick() {
                cancelAndFinish();
            }

            @Override
            public void onTorchClick() {
                // turnOnTorch and turnOffTorch check the flag themselves, so repeated calls are
                // no-ops and the menu icon stays in step.
                if (torchOn) {
                    turnOffTorch();
                } else {
                    turnOnTorch();
                }
            }

            @Override
            public void onAlbumClick() {
                pickImage();
            }
        });
    }

    private void turnOnTorch() {
        if (!this.torchOn) {
            this.torchOn = true;
            this.surfaceView.getCameraManager().openFlashlight();
            this.actionMenuView.setTorchOn();
        }
    }

    private void turnOffTorch() {
        if (this.torchOn) {
            this.torchOn = false;
            this.surfaceView.getCameraManager().closeFlashlight();
            this.actionMenuView.setTorchOff();
        }
    }

    private void initConfig() {
        scanConfig = (MNScanConfig) getIntent().getSerializableExtra("INTENT_KEY_CONFIG_MODEL");
        // Missing config falls back to builder defaults, so scanConfig is non-null for the rest of
        // the lifecycle.
        if (scanConfig == null) {
            scanConfig = new MNScanConfig.MNScanConfigBuilder().build();
        }
        surfaceView.setScanConfig(scanConfig);
        actionMenuView.setConfig(scanConfig, scanCallback);
    }

    public void pickImage() {
        // Without permission a request goes out and nothing opens; a grant under code 10012 calls
        // pickImage again.
        if (checkStoragePermission()) {
            Intent innerIntent = new Intent();
            innerIntent.setAction("android.intent.action.PICK");
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, 10010);
        }
    }

    private boolean checkStoragePermission() {
        // Only write permission is checked, but both storage permissions are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 10012);
            return false;
        }
        return true;
    }

    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            if (data != null) {
                // The loading dialog stays up until the decode thread posts back to the UI thread.
                LoadingDialogHelper.showLoading(this.context, null, false, null);
                // The file path is resolved on the main thread, before the decode thread starts.
                final String targetImagePath = PhotoFileUtils.getPath(this.context, data.getData());
                new Thread(new Runnable() {
                    public void run() {
                        final String result = QrDecoder.decode(targetImagePath);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                LoadingDialogHelper.dismissLoading();
                                // An empty decode shows a toast and leaves the scanner open rather
                                // than finishing.
                                if (TextUtils.isEmpty(result)) {
                                    ToastHelper2.show(Toast.makeText(CaptureActivity.this, "未发现二维码", Toast.LENGTH_SHORT));
                                } else {
                                    finishWithResult(result);
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        if (surfaceView != null) {
            surfaceView.resumeScan();
        }
    }

    protected void onPause() {
        super.onPause();
        if (surfaceView != null) {
            surfaceView.pauseScan();
        }
    }

    protected void onDestroy() {
        if (surfaceView != null) {
            surfaceView.release();
        }
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onBackPressed() {
        // Back first dismisses a shown result and resumes scanning; only without one does it
        // cancel.
        if (surfaceView == null || !surfaceView.isResultShowing()) {
            cancelAndFinish();
            return;
        }
        surfaceView.hideResult();
        surfaceView.restartScan();
    }

    private void finishWithError(String errMsg) {
        Intent innerIntent = new Intent();
        innerIntent.putExtra("INTENT_KEY_RESULT_ERROR", errMsg);
        setResult(1, innerIntent);
        finishScan();
    }

    private void cancelAndFinish() {
        setResult(2, null);
        finishScan();
    }

    private void finishWithResult(String result) {
        Intent innerIntent = new Intent();
        innerIntent.putExtra("INTENT_KEY_RESULT_SUCCESS", result);
        setResult(0, innerIntent);
        finishScan();
    }

    private void finishScan() {
        // Clearing the static callback and reference stops a finished session from reaching the
        // next scan screen.
        setScanCallback((ScanSessionListener) null);
        activityRef = null;
        turnOffTorch();
        finish();
        // An exit animation of 0 means unset, so the default slide-out is used.
        overridePendingTransition(0, scanConfig.getExitAnimation() == 0 ? R.anim.mn_scan_activity_bottom_out : scanConfig.getExitAnimation());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            // An interrupted request delivers no results, so nothing is granted or denied.
        } else if (requestCode == 10011) {
            // Only the first result is read, matching the single camera permission requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onResume();
            } else {
                ToastHelper2.show(Toast.makeText(this.context, "初始化相机失败,相机权限被拒绝", Toast.LENGTH_SHORT));
                // Without the camera the screen cannot work, so it closes with an error result.
                finishWithError("初始化相机失败,相机权限被拒绝");
            }
        } else if (requestCode == 10012) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                // Storage denial only shows a toast; scanning continues.
                ToastHelper2.show(Toast.makeText(this.context, "打开相册失败,读写权限被拒绝", Toast.LENGTH_SHORT));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
