/*
 * Posts queued log batches and reports each result back to the database thread. Callers send a
 * message with what MSG_UPLOAD and an UploadObj as obj to the handler from getUpHandler. That
 * handler runs on the main looper and calls upload. The HTTP callback then replies to mDbHandler
 * with the batch's ids, so the database side knows which rows the result belongs to.
 */
package com.didichuxing.dfbasesdk.logupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.utils.DFApi;

import java.util.List;

/**
 * 负责日志上传
 */
class LogUploader {

    /**
     * UpHandler acts only on this what value and ignores messages with any other.
     */
    public static final int MSG_UPLOAD = 1;

    // 用于日志上传回调返回的handler
    // 主要用于数据库线程
    private final Handler mDbHandler;

    private final String mUrl;

    /**
     * Bound to the main looper, so upload always starts on the main thread, whatever thread sent
     * the message.
     */
    private final Handler mUpHandler = new UpHandler(Looper.getMainLooper());

    LogUploader(final Handler dbHandler, final String url) {
        mDbHandler = dbHandler;
        mUrl = url;
    }

    public Handler getUpHandler() {
        return mUpHandler;
    }

    private void sendMsgToDbHandler(final int msgType, final Object obj) {
        // Message.obtain returns a pooled message already targeted at mDbHandler, so sendToTarget
        // needs no explicit handler.
        final Message msg = Message.obtain(mDbHandler);
        msg.what = msgType;
        msg.obj = obj;
        msg.sendToTarget();
    }

    private void upload(final UploadObj uploadObj) {
        // A batch that needs no upload is dropped, and the database thread gets no reply for it.
        if (!uploadObj.needUpload()) {
            return;
        }
        // The id list is captured before the async call, so the callback reports exactly the rows
        // in this batch.
        final List<Object> ids = uploadObj.ids;
        DFApi.postWithoutEnv(mUrl, uploadObj.jsonBody,
                new AbsOkHttpCallback<BaseInnerResult>() {
                    @Override
                    public void onSuccess(BaseInnerResult rawResponse) {
                        // 2: 上传成功
                        sendMsgToDbHandler(2, ids);
                    }

                    @Override
                    public void onFailed(int errCode, String e) {
                        // 3: 上传失败
                        sendMsgToDbHandler(3, ids);
                    }
                });
    }

    private class UpHandler extends Handler {
        private UpHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_UPLOAD) {
                upload((UploadObj) msg.obj);
            }
        }
    }
}
