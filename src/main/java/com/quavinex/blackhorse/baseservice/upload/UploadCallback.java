package com.quavinex.blackhorse.baseservice.upload;

/**
 * Both outcomes carry the image bytes, so the caller can retry without reading the uri again.
 */
public interface UploadCallback {

    /**
     * 上传成功
     *
     * @param url 图片在线地址
     */
    void onSuccess(String url, byte[] data);

    /**
     * 上传失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     * @param data      图片数据（可用来重新上传）
     */
    void onFail(int errorCode, String errorMsg, byte[] data);
}
