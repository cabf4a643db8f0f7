/*
 * Captures one photo with CameraView, shows it for review and writes the raw captured bytes to the
 * path given in the "key_filepath" extra. onResume checks the camera permission and then starts
 * the camera or asks for the permission; onPause stops the camera and removes any pending retry. A
 * shutter press calls takePicture, and cameraCallback.onPictureTaken swaps the take controls for
 * retake and accept, shows a scaled bitmap and queues the file write on a background thread
 * created on first use. Accept returns RESULT_OK with no data, so the caller reads the file it
 * named.
 */
package com.didi.bike.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.toast.compat.util.ToastHelper2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.lockkit.util.ThreadUtils;
import com.didi.bike.ammox.tech.photo.PreviewCover;
import com.didi.bike.utils.BitmapUtils;
import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.ride.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.bike.utils.ResourceUtils;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TakePhotoActivity extends TheOneBaseActivity {

    /**
     * Callers pass these by ordinal in "key_phototype", so reordering the constants changes which
     * int means which type.
     */
    public enum PhotoType {
        TYPE_PEOPLE_HOLD_CARD,
        TYPE_CARD,
    }

    private CameraView cameraView;
    private View       takeLayout;
    private View       retakeLayout;
    private ImageView  photoView;

    private Handler    backgroundHandler;
    private String     filePath;

    /**
     * Elapsed-realtime stamp of the last accepted shutter press, used for the two-second debounce.
     */
    private long lastCaptureTime;
    /**
     * Set when takePicture is called and cleared in onPictureTaken, so no second capture starts
     * while one is pending.
     */
    private boolean capturing;
    /**
     * True while a taken photo is on screen; later onPictureTaken calls are ignored until a
     * successful startCamera clears it.
     */
    private boolean photoTaken;
    /**
     * Consecutive failed starts in startCamera, reset to zero on the next success.
     */
    private int     openFailures;

    /**
     * Holds the dialog being shown so showPermissionDialog does not stack a second one and onPause
     * can dismiss it.
     */
    private AlertDialogFragment permissionDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        filePath = getIntent().getStringExtra("key_filepath");
    }

    private void initViews() {
        setContentView(R.layout.bike_activity_take_photo);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a press at 10,000 ms is followed by one at 11,500 ms, which is ignored
                // because 1,500 is not above 2,000; a press at 12,001 ms passes if no capture is
                // pending.
                if (SystemClock.elapsedRealtime() - lastCaptureTime > 2 * 1000 && !capturing) {
                    if (cameraView != null && cameraView.isCameraOpened()) {
                        cameraView.takePicture();
                        lastCaptureTime = SystemClock.elapsedRealtime();
                        capturing = true;
                    }
                }
            }
        });

        findViewById(R.id.retake).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Goes through startCamera, which on success restores the take controls and clears
                // the shown photo.
                startCamera();
            }
        });

        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no Intent; the photo's bytes reach the caller through
                // filePath, written by the background task.
                setResult(RESULT_OK);
                photoView.setImageBitmap(null);
                finish();
            }
        });

        PreviewCover coverView = (PreviewCover) findViewById(R.id.takePhoto_bg);
        TextView tips = (TextView) findViewById(R.id.tips);
        // An int matching neither constant leaves the cover and tips as the layout defines them.
        int photoType = getIntent().getIntExtra("key_phototype", PhotoType.TYPE_CARD.ordinal());
        if (photoType == PhotoType.TYPE_CARD.ordinal()) {
            coverView.setCover(R.color.ride_color_CD000000, R.drawable.ammox_auth_camera_normal);
            tips.setText(R.string.ride_takephoto_normal_tip);
        } else if (photoType == PhotoType.TYPE_PEOPLE_HOLD_CARD.ordinal()) {
            coverView.setCover(R.color.ride_color_CD000000, R.drawable.ammox_auth_camera_hold);
            tips.setText(R.string.ride_takephoto_hold_tip);
        }

        takeLayout = findViewById(R.id.take_layout);
        retakeLayout = findViewById(R.id.retake_layout);

        cameraView = (CameraView) findViewById(R.id.camera);
        photoView = (ImageView) findViewById(R.id.photo);

        if (cameraView != null) {
            // Registered before any start so that open, close and picture events from the camera
            // reach cameraCallback.
            cameraView.addCallback(cameraCallback);
            cameraView.setAspectRatio(AspectRatio.NONE);
        }
    }

    /**
     * Used by retake and by the retry runnable. Example: with openFailures at 10, one more failure
     * makes it 11, which is above 10, so a toast is shown and the activity finishes; any lower
     * count posts another attempt 200 ms later.
     */
    private void startCamera() {
        if (!cameraView.start()) {
            openFailures++;
            if (openFailures > 10) {
                ToastHelper2.show(Toast.makeText(this, getString(R.string.ride_opencamera_fail), Toast.LENGTH_SHORT));
                finish();
            } else {
                UiThreadHandler.postDelayed(retryOpenCamera, 200L);
            }
        } else {
            // A successful start resets the failure count and puts the screen back into taking
            // mode.
            openFailures = 0;
            photoTaken = false;
            takeLayout.setVisibility(View.VISIBLE);
            retakeLayout.setVisibility(View.GONE);
            photoView.setImageBitmap(null);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // Unlike startCamera, a failed start here finishes at once without retrying, and it
            // leaves photoTaken and the visible controls as they were.
            if (!cameraView.start()) {
                ToastHelper2.show(Toast.makeText(this, getString(R.string.ride_opencamera_fail), Toast.LENGTH_SHORT));
                finish();
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionDialog();
            } else {
                // Request code 1 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    @Override protected void onPause() {
        dismissPermissionDialog();
        cameraView.stop();
        // Removes a queued retry so startCamera does not run while the activity is paused.
        ThreadUtils.removeFromMain(retryOpenCamera);
        super.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely lets messages already due, such as a queued file write, run before
                // the thread stops, while quit on older releases drops pending ones.
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
    }

    private CameraView.Callback cameraCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            TechServices.getLocationService().debug("TakePhotoActivity", "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            TechServices.getLocationService().debug("TakePhotoActivity", "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // Cleared before the photoTaken check so the shutter works again even when this
            // picture is ignored.
            capturing = false;
            if (photoTaken) {
                return;
            }
            photoTaken = true;
            takeLayout.setVisibility(View.GONE);
            retakeLayout.setVisibility(View.VISIBLE);
            TechServices.getLocationService().debug("TakePhotoActivity", "onPictureTaken " + data.length);
            // The bitmap is decoded on the main thread and scaled using the camera view's width
            // only for display; the file receives the original bytes in data.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            bitmap = BitmapUtils.scaleBitmap(bitmap, TakePhotoActivity.this.cameraView.getWidth());
            photoView.setImageBitmap(bitmap);
            // The image bytes are written to the requested file off the main thread
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A failure while deleting or recreating the file is only logged, and the
                    // write below still runs.
                    final File file = new File(filePath);
                    if (file.exists()) {
                        try {
                            file.delete();
                            file.createNewFile();
                        } catch (Exception e) {
                            TechServices.getLocationService().debug("TakePhotoActivity", e.toString());
                        }
                    }
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                    } catch (IOException e) {
                        // Write failures are only logged; nothing reaches the UI, and accept still
                        // returns RESULT_OK.
                        TechServices.getLocationService().error("TakePhotoActivity", "Cannot write to " + file, e);
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
        }
    };

    // Retries opening the camera after a failed start
    private Runnable retryOpenCamera = new Runnable() {
        @Override
        public void run() {
            startCamera();
        }
    };

    private Handler getBackgroundHandler() {
        // One HandlerThread is created on first use and reused, so queued writes run one at a time
        // in order; onDestroy quits it and clears the field.
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Any other shape for request code 1 means the request was interrupted and is ignored.
            if (permissions.length != 1 || grantResults.length != 1) {
                return;
            }
            // A denial shows the explanation dialog instead of requesting again.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        // Builds a new dialog only if none is currently added. It cannot be cancelled; the
        // settings button only dismisses it, while cancel dismisses it and finishes the activity.
        if (permissionDialog == null || !permissionDialog.isAdded()) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getApplicationContext());
            builder.setIcon(AlertController.IconType.INFO);
            builder.setCancelable(false);
            builder.setTitle(ResourceUtils.getString(getApplicationContext(), R.string.ride_permission_camera_title));
            builder.setMessage(ResourceUtils.getString(getApplicationContext(), R.string.ride_permission_camera_message));
            String permisssion = ResourceUtils.getString(getApplicationContext(), R.string.ride_permission_setting);
            String cancel = ResourceUtils.getString(getApplicationContext(), R.string.ride_bike_cancel);
            builder.setDefaultButtonStyle();
            builder.setPositiveButton(permisssion, new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment dialog, View clickView) {
                    dismissPermissionDialog();
                }
            });
            builder.setNegativeButton(cancel, new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment alertDialogFragment, View view) {
                    dismissPermissionDialog();
                    finish();
                }
            });
            permissionDialog = builder.create();
            permissionDialog.show(getSupportFragmentManager(), "showpermission");
        }
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isAdded()) {
            // dismissAllowingStateLoss lets this run from onPause without a state-loss exception,
            // and clearing the field lets the next showPermissionDialog build a fresh dialog.
            permissionDialog.dismissAllowingStateLoss();
            permissionDialog = null;
        }
    }

}
