/*
 * Receives the upload outcome together with the bytes that were sent.
 */
package com.didi.bike.ammox.tech.imageupload;

public interface UploadCallback {
    void onSuccess(String url, byte[] data);
    void onFail(int code, String msg, byte[] data);
}
