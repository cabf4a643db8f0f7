package com.quavinex.blackhorse.biz.feedback;

/**
 * Exactly one of these methods is expected to be called for each upload.
 */
public interface ImageUploadCallback {
    /**
     * 上传图片成功
     */
    void onSuccess();

    /**
     * 上传图片失败
     * @param errno 错误码
     * @param errmsg 错误信息
     */
    void onFail(int errno, String errmsg);
}
