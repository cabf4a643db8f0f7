/*
 * Handles WeChat SDK callbacks for sharing. A get-message or show-message request opens the home
 * screen through an implicit com.didi.home intent and finishes the hosting Activity. A response
 * goes first to WXEntryCallBack. It is then reported to the share callback held by
 * ShareCallbackBridge as error, cancel or complete for the current platform, and the hosting
 * Activity is finished. The platform is static state shared by all instances: setPlatform changes
 * it, and it starts as the WeChat chat platform.
 */
package com.didi.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.log.Logger;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * wxapi回调处理类
 *
 */
public class WXEntryHandler implements DiDiWxEventHandler {
    /**
     * Static, so one setPlatform call applies to every later response until it is changed again.
     */
    private static SharePlatform platform = SharePlatform.WXCHAT_PLATFORM;

    public static void setPlatform(SharePlatform sp){
        platform = sp;
    }

    @Override
    public void onReq(BaseReq baseReq, Activity activity) {
        Log.e("WXEntryHandler" , "onReq start "+baseReq.getType());
        switch (baseReq.getType()){
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToMainActivity(activity);
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToMainActivity(activity);
                break;
            default:
                break;
        }
    }

    private void  goToMainActivity(Activity activity){

        Intent intent = new Intent();
        intent.setAction("com.didi.home");
        intent.addCategory("android.intent.category.DEFAULT");
        activity.startActivity(intent);
        activity.finish();
        Log.e("WXEntryHandler" , "onReq start goToMainActivity");
    }


    @Override
    public void onResp(BaseResp baseResp, Activity activity) {
        Logger.t("Plugin").d("微信分享回调" + baseResp.errCode + " " + baseResp.errStr);
        // Listeners registered in WXEntryCallBack hear about the response before the bridge
        // callback does.
        WXEntryCallBack.getInstance().shareResult(baseResp);

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                // On error the basic onError runs first. If the callback also implements
                // IPlatformShareCallback2, the variant that carries the WeChat error code runs
                // next.
                ICallback.IPlatformShareCallback shareCallback = ShareCallbackBridge.getInstance().getShareCallback();
                shareCallback.onError(platform);
                // 对回调的拓展
                if (shareCallback instanceof ICallback.IPlatformShareCallback2) {
                    ICallback.IPlatformShareCallback2 shareCallback2 = (ICallback.IPlatformShareCallback2)shareCallback;
                    shareCallback2.onError(platform, baseResp.errCode);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareCallbackBridge.getInstance().getShareCallback().onCancel(platform);
                break;
            case BaseResp.ErrCode.ERR_OK:
                ShareCallbackBridge.getInstance().getShareCallback().onComplete(platform);
                break;
        }
        // The Activity is finished after every response, including codes that match no case.
        activity.finish();
    }

}
