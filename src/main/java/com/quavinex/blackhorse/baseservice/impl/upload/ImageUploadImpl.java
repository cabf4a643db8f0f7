/*
 * Answers the navigation-service call by uploading the image at the given uri through
 * ImageUploader. Success is forwarded as onData(url, data) and failure as onResponse(errorCode,
 * errorMsg, data). init must run before navigate, since it stores the context and creates the
 * uploader.
 */
package com.quavinex.blackhorse.baseservice.impl.upload;

import android.content.Context;
import android.net.Uri;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.navigation.NavigationCallback;
import com.quavinex.blackhorse.baseservice.upload.UploadCallback;
import com.quavinex.blackhorse.baseservice.navigation.NavigationService;

@ServiceInfo
public class ImageUploadImpl implements NavigationService {
    private Context context;
    private ImageUploader uploader;


    @Override
    public void init(Context context) {
        this.context = context;
        this.uploader = new ImageUploader();
    }

    @Override
    public void navigate(Uri uri, final NavigationCallback callback, boolean needPrivate, boolean compress) {
        // needPrivate and compress pass straight through. ImageUploader invokes the callback
        // through HandlerUtils.runOnUiThread.
        uploader.upload(this.context, uri, new UploadCallback() {
            @Override
            public void onSuccess(String url, byte[] data) {
                callback.onData(url, data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg, byte[] data) {
                callback.onResponse(errorCode, errorMsg, data);
            }
        }, needPrivate, compress);
    }
}
