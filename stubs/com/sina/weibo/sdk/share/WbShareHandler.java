// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the Weibo app can't be reached from this
// build, so a message handed to it is answered as a failed share. An answer that comes back as an
// activity result is read from its error code (0 shared, 1 cancelled, else failed).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public static final String KEY_ERROR_CODE = "_weibo_resp_errcode";
    public static final int CODE_OK = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_FAIL = 2;

    private final Activity activity;
    private boolean registered;
    private int progressColor;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers with the credentials given to WbSdk.install; false when there are none. */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /** Hands the message to the Weibo app; with no app to take it, the activity hears of a failure. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            ((WbShareCallback) activity).onWbShareFail();
        }
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        int code = data == null ? CODE_FAIL : data.getIntExtra(KEY_ERROR_CODE, CODE_FAIL);
        if (code == CODE_OK) {
            callback.onWbShareSuccess();
        } else if (code == CODE_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
