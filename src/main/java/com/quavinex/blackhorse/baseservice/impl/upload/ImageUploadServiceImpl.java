/*
 * Sends image uploads to an ImageUploader created in attachContext, passing the stored context and
 * the caller's flags.
 */
package com.quavinex.blackhorse.baseservice.impl.upload;

import android.content.Context;
import android.net.Uri;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.upload.ImageUploadService;
import com.quavinex.blackhorse.baseservice.upload.UploadCallback;

@ServiceProvider(ImageUploadService.class)
public class ImageUploadServiceImpl implements ImageUploadService {
    private Context mContext;
    private ImageUploader mUploader;

    @Override
    public void attachContext(Context context) {
        mContext = context;
        // Each attachContext call replaces the uploader. Calling upload before attachContext finds
        // mUploader null and throws NullPointerException.
        mUploader = new ImageUploader();
    }

    @Override
    public void upload(Uri uri, UploadCallback callback, boolean needPrivate, boolean needCompress) {
        mUploader.upload(mContext, uri, callback, needPrivate, needCompress);
    }
}
