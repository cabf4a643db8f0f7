package com.didi.sdk.wechatshare;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.callback.listener.ShareErrorCallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.wechatbase.WechatCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Handles WeChat SDK callbacks for the entry activity. Incoming show-message and get-message
 * requests open the home screen and close the activity. A response is logged, passed to
 * WechatResultDispatcher, and then mapped by error code onto the registered ShareCallback, tagged
 * with the static platform. Every response finishes the activity.
 */
public class WxEntryHandler implements WechatCallback {

    /**
     * Static, so it is shared by all handler instances; setPlatform changes the platform reported
     * for later responses, and the default is WXCHAT_PLATFORM.
     */
    private static SharePlatform platform = SharePlatform.WXCHAT_PLATFORM;

    public static void setPlatform(SharePlatform p) {
        platform = p;
    }

    @Override
    public void onReq(BaseReq baseReq, Activity activity) {
        Log.e("WXEntryHandler", "onReq start " + baseReq.getType());
        // Other request types do nothing, and the activity stays open.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:

                goToMain(activity);
                break;
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToMain(activity);
                break;
        }
    }

    /**
     * Starts an implicit intent with the home action and the default category, then finishes the
     * activity so the entry screen does not stay in the back stack.
     */
    private void goToMain(Activity activity) {
        final Intent intent = new Intent();
        intent.setAction("com.didi.home");
        intent.addCategory("android.intent.category.DEFAULT");
        activity.startActivity(intent);
        activity.finish();
        Log.e("WXEntryHandler", "onReq start goToMainActivity");
    }

    @Override
    public void onResp(BaseResp bResp, Activity activity) {
        LogFactory.getLogger("Plugin").info("微信分享回调" + bResp.errCode + " " + bResp.errStr, new Object[0]);
        // The dispatcher gets the response before any ShareCallback is called.
        WechatResultDispatcher.getInstance().dispatchResponse(bResp);
        ShareCallback callback;
        // Codes not listed skip every ShareCallback, but the activity is still finished below.
        switch (bResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                callback = ShareCallbackRegistry.getInstance().getCallback();
                callback.onComplete(platform);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback = ShareCallbackRegistry.getInstance().getCallback();
                callback.onCancel(platform);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                callback = ShareCallbackRegistry.getInstance().getCallback();
                callback.onError(platform);
                // Error callbacks that also implement ShareErrorCallback receive the raw code as
                // well, after onError.
                if (callback instanceof ShareErrorCallback) {
                    ((ShareErrorCallback) callback).onErrorWithCode(platform, bResp.errCode);
                }
                break;
        }
        activity.finish();
    }
}
