/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the incoming intent to the API,
 * which reports back through onResp, and onResp passes the outcome to ShareManager's current
 * callback before closing the activity.
 */
package com.quavinex.blackhorse.passenger.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.baseservice.impl.share.ShareConfig;
import com.quavinex.blackhorse.baseservice.impl.share.ShareManager;
import com.quavinex.blackhorse.baseservice.impl.share.ShareResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created only here, so onNewIntent depends on onCreate having run first.
        wxApi = WXAPIFactory.createWXAPI(this, ShareConfig.APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.info(TAG, "微信分享回调" + baseResp.errCode + " " + baseResp.errStr);
        if (ShareManager.getInstance().getCallback() != null) {
            // Only RESULT_SUCCESS counts as success; any other errCode reaches the callback as
            // RESULT_FAILURE, so the raw code is only logged.
            if (baseResp.errCode == ShareResult.RESULT_SUCCESS) {
                ShareManager.getInstance().getCallback().onSuccess();

            } else {
                ShareManager.getInstance().getCallback().onFailure(ShareResult.RESULT_FAILURE);
            }
        }
        // Reached for every response, with or without a callback, so the activity closes after
        // each one.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wxApi = null;
    }
}
