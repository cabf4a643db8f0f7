/*
 * Starts a pay-method signing through ISignApi from string parameters and turns the result code
 * into a callback verdict. sign stores the activity and callback in fields and parses bindtype and
 * channel_id as integers; a missing or non-numeric value throws NumberFormatException before
 * signing starts. It hands handleSignResult the completion. handleSignResult reports false for
 * codes -1 to -9 and true for 0 and 1, then shows a toast on the stored activity.
 */
package com.didi.pay;

import android.app.Activity;

import com.didi.api.service.ResultCallback;
import com.didi.api.service.SignService;
import com.didi.payment.hummer.toast.UPToast;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a pay method signing and reports its result to the callback.
 */
public class SignPayEntry implements SignService {

    private ResultCallback resultCallback;

    private Activity activity;

    private Map<String, String> signParams;

    private HashMap<String, Object> signResult = new HashMap<>();

    @Override
    public void sign(Activity activity, Map<String, String> params, ResultCallback callback) {
        this.activity = activity;
        this.resultCallback = callback;
        this.signParams = params;

        ISignApi iSignApi = SignApiFactory.create();
        SignParam sign = new SignParam();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric value, so both
        // ids must be present as decimal strings.
        sign.bindType = Integer.parseInt(params.get("bindtype"));
        sign.channelId = Integer.parseInt(params.get("channel_id"));
        sign.signScene = params.get("sign_scene");
        sign.appId = params.get("appid");

        // Only onResult carries a result; onSuccess does nothing, so every outcome goes through
        // handleSignResult.
        iSignApi.sign(activity, sign, new SignCompleteCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onResult(int code, String msg, String data) {
                handleSignResult(code, msg, data);
            }

        });
    }

    /**
     * Builds a map with code and msg and picks the verdict from the code. For example, code -2
     * gives onResult(false, {code=-2, msg}) and code 1 gives onResult(true, ...), while a code
     * such as 5 reaches no callback and only shows the toast.
     */
    private void handleSignResult(int code, String msg, String data) {
        String errMsg;
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);

        switch (code) {
            case -3:
            case -2:
            case -4:
            case -5:
            case -6:
            case -7:
            case -8:
            case -9:
                errMsg = "";
                resultCallback.onResult(false, result);

                break;
            case -1:
                resultCallback.onResult(false, result);
                errMsg = "";
                break;
            case 0:
            case 1:
                errMsg = "";
                resultCallback.onResult(true, result);
                break;
            default:
                errMsg = "";
        }
        // Runs for every code, including those that reach no callback, and uses the activity
        // stored by sign.
        UPToast.showToast(activity, errMsg);
    }
}
