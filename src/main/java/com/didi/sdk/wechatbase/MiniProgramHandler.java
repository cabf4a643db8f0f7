/*
 * Handles WeChat SDK events delivered together with the hosting Activity. A get-message or
 * show-message request from WeChat opens the app's home screen through an implicit intent with
 * action com.didi.home and finishes the hosting Activity. Other request types, and all responses,
 * are ignored.
 */
package com.didi.sdk.wechatbase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * wxapi回调处理类
 *
 */
public class MiniProgramHandler implements DiDiWxEventHandler {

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
        // An implicit intent passed to startActivity only matches activities whose filter declares
        // the DEFAULT category.
        intent.addCategory("android.intent.category.DEFAULT");
        activity.startActivity(intent);
        // Finishing after the launch closes the callback Activity, so it does not stay on the back
        // stack.
        activity.finish();
        Log.e("WXEntryHandler" , "onReq start goToMainActivity");
    }


    @Override
    public void onResp(BaseResp baseResp, Activity activity) {
    }

}
