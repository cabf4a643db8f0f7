/*
 * Describes a multipart upload: it collects the files to send and an optional listener for the
 * server's reply, which the upload thread calls after a successful response.
 */
package com.torlaren.downup.uploads;

import android.content.Context;

import com.torlaren.downup.trans.TransRequest;

/**
 * 上传请求
 *
 */
public class UploadRequest extends TransRequest {
    protected ResultListener resultListener;

    public UploadRequest(Context context, String uri) {
        super(context, uri, 1);
    }

    /**
     * fileName and paramName reach FileWrapper in swapped positions relative to this method's
     * parameters.
     */
    public void addUploadFile(String localFile, String fileName, String paramName,
                              String contentType) {
        mRequestUploadFs.add(new FileWrapper(localFile, paramName, fileName, contentType));
    }

    public void setResultListener(ResultListener l) {
        this.resultListener = l;
    }

    public interface ResultListener {
        void onResult(String result);
    }

}
