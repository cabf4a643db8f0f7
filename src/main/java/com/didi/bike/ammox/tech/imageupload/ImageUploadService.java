/*
 * Service contract for uploading an image from a content Uri and reporting the outcome through an
 * UploadCallback. The implementation reads the key-name provider on every upload, so it must be
 * set first.
 */
package com.didi.bike.ammox.tech.imageupload;

import android.net.Uri;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.LazyLambda;
import com.didi.bike.ammox.collect.ServiceCollection;

@ServiceCollection
public interface ImageUploadService extends AmmoxService {
    void upload(Uri uri, UploadCallback callback);
    void upload(Uri uri, boolean needPrivate, UploadCallback callback);
    void upload(Uri uri, boolean needPrivate, boolean needCompress, UploadCallback callback);
    void initImageUploadPrivateUidLazy(LazyLambda<String> lazyLambda);
}
