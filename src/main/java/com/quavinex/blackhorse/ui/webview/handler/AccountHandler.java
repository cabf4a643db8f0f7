/*
 * Answers a page's "getUserInfo" call with a JSON object of the phone, token and uid from
 * LoginService. It fails when that service is missing or the object cannot be built.
 */
package com.quavinex.blackhorse.ui.webview.handler;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.webview.BHWebViewInterface;
import com.quavinex.blackhorse.baseservice.webview.WebViewHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "getUserInfo": the logged-in user's phone, token and uid.
 */
public class AccountHandler implements WebViewHandler {

    @Override
    public boolean supports(String method) {
        return "getUserInfo".equals(method);
    }

    @Override
    public void handle(Context context, JSONObject params, BHWebViewInterface.Callback callback) {
        // The service can be absent; without it there is nothing to report, so the call fails
        // rather than sending empty fields.
        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        if (loginService == null) {
            callback.onFail();
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // Values go in as the service returns them; org.json drops a key whose value is null,
            // so a field can be missing from the answer.
            result.put("phone", loginService.getPhone());
            result.put("token", loginService.getToken());
            result.put("uid", loginService.getUid());
        } catch (JSONException e) {
            callback.onFail();
            return;
        }
        callback.onSuccess(result);
    }
}
