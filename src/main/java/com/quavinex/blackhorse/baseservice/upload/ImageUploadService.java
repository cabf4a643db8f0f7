package com.quavinex.blackhorse.baseservice.upload;

import android.net.Uri;

import com.didi.bike.services.Service;

/**
 * Upload result is delivered through UploadCallback, whose onFail gives back the image bytes for a
 * retry.
 */
public interface ImageUploadService extends Service {

    /**
     * @param uri           图片uri
     * @param callback      上传结果回调
     * @param needCompress  是否需要先压缩图片
     * @param needCheck     是否需要图片合法性检查
     */
    void upload(Uri uri, UploadCallback callback, boolean needCompress, boolean needCheck);
}
