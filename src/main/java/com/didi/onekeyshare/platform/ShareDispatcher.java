/*
 * Single entry point that checks its arguments and hands the share request to ShareApi.show; a
 * null context or null shareInfo only logs an error and returns.
 */
package com.didi.onekeyshare.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.onekeyshare.ShareApi;

import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public final class ShareDispatcher {
    private static final String TAG = "d";

    public static void show(Context context, OneKeyShareInfo shareInfo, ShareCallback callback) {
        if(context == null || shareInfo == null) {
            Log.e(TAG, "context or shareInfo maybe is null");
            return;
        }
        // context must be an Activity for this cast to succeed; callback is passed on unchecked.
        ShareApi.show((Activity) context, shareInfo, callback);
    }
}
