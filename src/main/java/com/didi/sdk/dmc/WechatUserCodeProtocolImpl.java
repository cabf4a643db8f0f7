/*
 * Starts a WeChat OAuth authorization and hands the resulting code back to the caller. It first
 * installs a handler on WXEntryDispatcher. It then registers the app and sends a SendAuth request.
 * When the response reaches the handler, the handler wraps the code as JSON, passes it to the
 * callback and finishes the delivering activity.
 */
package com.didi.sdk.dmc;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.nimble.imc.annotation.ImcProvider;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@ImcProvider
public class WechatUserCodeProtocolImpl implements WechatUserCodeProtocol {


    @Override
    public void getWechatUserTempCode(Context context, final WechatTempCodeCallback codeCallback) {
        // Each call builds a new handler. Its code field keeps its value between responses that
        // handler receives.
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler() {

            String code = "";

            @Override
            public void onReq(BaseReq baseReq, Activity activity) {

            }

            @Override
            public void onResp(BaseResp baseResp, Activity activity) {

                // Only a successful SendAuth response updates code. On cancel or error the field
                // keeps its prior value, yet the callback still runs.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH
                        && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    code = authResp.code;
                }

                // The result has the shape {"code": "..."}. If put throws a JSONException, it is
                // only printed and the callback is skipped.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    if (codeCallback != null) {
                        codeCallback.onResp(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Finishes the activity that delivered the response, whether or not a code was
                // obtained.
                activity.finish();
            }
        });
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "didi.login";
        String wxKey = "YOUR_WECHAT_APP_ID";
        // The same app id creates the API and registers it before the request is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxKey);
        wxapi.registerApp(wxKey);
        wxapi.sendReq(req);
    }
}
