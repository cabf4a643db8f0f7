/*
 * Signs through an H5 page opened by DidiPayApi. sign requests the sign URL from the server,
 * launchWebView builds the full URL and opens it, and the page's result is pushed into the
 * fragment's onActivityResult. handleResultCode then compares that code with result constants read
 * by reflection from DidipayWebActivity, falling back to fixed numbers when reflection fails.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.paysdk_api.DidiPayApi;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayResultListener;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.SignController;
import com.didi.payment.paymethod.util.UrlUtil;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签约 webViewH5
 */
public class WebViewSignChannel extends BaseSignChannel {

    /**
     * Set by sign and used when the page result arrives; it is null if sign has not run.
     */
    private Fragment fragment;

    public WebViewSignChannel(Context context) {
        super(context);
        channelType = 426;
    }

    @Override
    public void sign(final Fragment fragment, final SignParam signParam, SignCompleteCallback callback) {
        this.fragment = fragment;
        this.callback = callback;

        channelController.requestSign(signParam.channelId, signParam.bindType, new SignController.SignListener() {
            @Override
            public void onSuccess(SignResult result) {
                launchWebView(result, signParam.extra);
            }

            @Override
            public void onError(int error, String message) {
                notifyFailure(error, message);
            }
        });
    }

    private void launchWebView(SignResult result, Map<String, String> extraParams) {
        //签约的时候 的url是拼接的
        String url = result.signUrl;
        String params = result.signParam;
        // For example, signUrl a and signParam b=1 give a?b=1; an empty signParam leaves the URL
        // unchanged. UrlUtil then appends the extra map.
        url = TextUtils.isEmpty(params) ? url : url + "?" + params;

        url = UrlUtil.appendUrl(url, extraParams);

        // The token is read through PayParamUtils, and the extra map is also passed to the SDK.
        DidiPayApi.openPageByUrl(context, url, PayParamUtils.getParam(context, "token"), extraParams, new DiDiPayResultListener() {

            @Override
            public void onResult(DDPSDKCode resultCode, String message, Map bodyJson) {
                Intent i = new Intent();
                // extraData holds the response body as a JSON string, or an empty string when
                // there is no body.
                i.putExtra("extraData", bodyJson == null ? "" : new JSONObject(bodyJson).toString());
                // Request code 169 and the SDK's numeric code are delivered as if an activity had
                // returned them.
                fragment.onActivityResult(169, resultCode.getCode(), i);
            }
        });
    }

    @Override
    public void handleResultCode(int resultCode) {
        // The defaults apply only if reflection fails. If a later read throws, earlier successful
        // reads are kept: for example, a failure on KEY_RESULT_CANCEL keeps the read success value
        // and the cancel default.
        int resultSuccess = 131074;
        int resultCancel = 131073;
        int resultFail;
        try {
            resultSuccess = readResultConstant("KEY_RESULT_SUCCESS");
            resultCancel = readResultConstant("KEY_RESULT_CANCEL");
            resultFail = readResultConstant("KEY_RESULT_FAIL");
        } catch (Exception e) {
            e.printStackTrace();
            resultFail = 131075;
        }
        if (resultCode == resultSuccess) {
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED || resultCode == resultCancel || resultCode == resultFail) {
            //未签约
            notifyFailure(-2, "");
        } else {
            // A code that is neither the success code nor one of the failure codes also goes
            // through finish(), with its success report and polling.
            finish();
        }
    }

    //通过反射读取 DidipayWebActivity 中的结果码
    private int readResultConstant(String fieldName) throws Exception {
        // Each call reads the static field named by fieldName.
        Field field = Class.forName("com.didi.didipay.web.DidipayWebActivity").getDeclaredField(fieldName);
        // setAccessible allows a non-public field to be read, and getInt(null) works because the
        // field is static. A missing class or field throws to the caller.
        field.setAccessible(true);
        return field.getInt(null);
    }

    @Override
    public void onResume() {
        //do nothing
    }
}
