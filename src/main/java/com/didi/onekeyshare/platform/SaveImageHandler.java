/*
 * Saves an image, given by URL, to the device's media store. share records the context, platform
 * and callbacks in fields, then overlays a storage-permission explanation and asks
 * PermissionCompat for permission. When the permission callback fires, the overlay is removed, a
 * loading view is shown, ImageCache fetches the file, and saveImage inserts it into MediaStore and
 * triggers a media scan. Errors go through notifyError, which always calls onFinish and then calls
 * onError when the callback also implements ShareErrorCallback. Each share call overwrites the
 * stored state.
 */
package com.didi.onekeyshare.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.errorcode.ShareErrorCode;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.callback.listener.ShareErrorCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.ImageCache;
import com.didi.onekeyshare.view.LoadingView2;
import com.didi.permission.PermissionCallback;
import com.didi.permission.PermissionCompat;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.io.File;
import java.io.FileOutputStream;

import sdk.didi.com.shareemail.R;

@ServiceInfo
public class SaveImageHandler implements ShareHandler {

    /**
     * Per-call state written by share; notifyError reads platform, callback and resultCallback
     * from here rather than taking parameters.
     */
    private Context context;
    private SharePlatform platform;
    private ShareCallback callback;
    private ShareErrorCallback resultCallback;

    /**
     * Kept between showPermissionDesc and hidePermissionDesc so the same inflated view can later
     * be removed from the same decor view.
     */
    private ViewGroup decorView;
    private View permissionView;
    private LoadingView2 loadingView;


    /**
     * Does nothing for a null or non-Activity context; otherwise inflates without attaching
     * (attachToRoot false) and then adds the view to the window's decor view, so it covers the
     * activity content.
     */
    private void showPermissionDesc(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        permissionView = LayoutInflater.from(context).inflate(R.layout.share_permission_desc, decorView, false);
        TextView permissionNameView= (TextView) (permissionView.findViewById(R.id.permission_name));
        TextView permissionDescView= (TextView) (permissionView.findViewById(R.id.permission_desc));
        permissionNameView.setText(R.string.permission_external_storage_title);
        permissionDescView.setText(R.string.permission_external_storage_desc);
        decorView.addView(permissionView);
    }

    /**
     * Relies on decorView having been set by showPermissionDesc.
     */
    private void hidePermissionDesc() {
        decorView.removeView(permissionView);
    }

    @Override
    public void share(final Context context, final OneKeyShareInfo info, final ShareCallback callback) {
        this.context = context;
        this.platform = info.platform;
        this.callback = callback;
        if (callback instanceof ShareErrorCallback) {
            this.resultCallback = (ShareErrorCallback) callback;
        }
        // Created once and reused across share calls on this instance.
        if (loadingView == null) {
            loadingView = new LoadingView2();
        }

        // A null or empty URL skips the permission request and reports IMAGE_URL_EMPTY
        // immediately.
        if (!TextUtils.isEmpty(info.imageUrl)) {
            if (context instanceof Activity) {
                showPermissionDesc(context);
            }

            PermissionCallback permissionCallbackCompat = new PermissionCallback(){

                @Override
                public void result(int code) {
                    // The code argument is not inspected, so the download starts whenever this
                    // callback is invoked.
                    hidePermissionDesc();
                    loadingView.show(context);
                    ImageCache.loadImage(context, info.imageUrl, new ImageCache.Callback() {
                        @Override
                        public void onSuccess(String url, String localFile) {
                            // First attempt uses the downloaded file directly (tryWriteFile
                            // false); the loading view is dismissed only after saveImage returns.
                            saveImage(context, localFile, callback, false);
                            loadingView.dismiss();
                        }

                        @Override
                        public void onFailure() {
                            notifyError(ShareErrorCode.IMAGE_DOWNLOAD_FAILED);
                            loadingView.dismiss();
                        }
                    });
                }

                @Override
                public void resultRequestPermission(String s, int i, boolean b) {
                    hidePermissionDesc();
                }
            };

            // The cast requires context to be an Activity.
            PermissionCompat.requestPermission((Activity) context, 1, permissionCallbackCompat);
        } else {
            notifyError(ShareErrorCode.IMAGE_URL_EMPTY);
        }
    }

    /**
     * onFinish is called on every error; onError additionally carries the specific ShareErrorCode
     * when a ShareErrorCallback was supplied.
     */
    private void notifyError(int errorCode) {
        callback.onFinish(platform);
        if (resultCallback != null) {
            resultCallback.onError(platform, errorCode);
        }
    }

    @Override
    public boolean supports(String platform) {
        return SharePlatform.SAVEIMAGE_PLATFORM.getName().equals(platform);
    }


    /**
     * At most two attempts: if inserting filePath throws, the catch calls back with tryWriteFile
     * true, which decodes the file, re-encodes it as JPEG at quality 100 into a cache file named
     * by the current millisecond time, and inserts that; a failure on this second pass reports
     * SAVE_IMAGE_FAILED instead of recursing again.
     */
    private void saveImage(Context context, String filePath, ShareCallback callback, boolean tryWriteFile) {
        try {
            if (tryWriteFile) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                File file = new File(ImageCache.getCacheDir2(context), System.currentTimeMillis() + ".jpg");
                // From here on filePath points at the re-encoded copy, so the insert and the scan
                // broadcast both use it.
                filePath = file.getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            // A null return is turned into an exception so it takes the same retry or error path
            // as a thrown failure.
            if (MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, filePath, null) == null) {
                throw new IllegalStateException("insertImage returned null");
            }
            // Asks the media scanner to index the saved file so it appears in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
            callback.onSuccess(platform);
        } catch (Exception e) {
            e.printStackTrace();
            if (tryWriteFile) {
                notifyError(ShareErrorCode.SAVE_IMAGE_FAILED);
            } else {
                // Retry once after re-encoding the image into a new cache file
                saveImage(context, filePath, callback, true);
            }
        }
    }
}
