/*
 * Requests sign data and builds a URL from signUrl, the optional signParam query and the caller's
 * extra map, then opens it through DidiPayApi with the stored token. The SDK result becomes an
 * Intent carrying the result map as JSON. That Intent is delivered to the stored fragment's
 * onActivityResult with request code 169. handleResultCode then maps the code onto finish or
 * notifyFailure, comparing it with result-code constants read by reflection, with fixed fallbacks
 * if the read fails.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.SignController;
import com.didi.payment.paymethod.util.UrlUtil;
import com.didi.paysdk_api.DidiPayApi;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayResultListener;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通过支付SDK打开H5签约页
 */
public class WebSignChannel extends BaseSignChannel {

    private Fragment fragment;

    public WebSignChannel(Context context) {
        super(context);
        channelType = 169;
    }

    @Override
    public void sign(final Fragment fragment, final SignParam param, SignCompleteCallback callback) {
        this.fragment = fragment;
        this.callback = callback;

        channelController.requestSign(param.channelId, param.bindType, new SignController.SignListener() {
            @Override
            public void onSuccess(SignResult signResult) {
                openSignUrl(signResult, param.extra);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    /**
     * 拼接URL并打开签约页
     */
    private void openSignUrl(SignResult signResult, Map<String, String> extra) {
        String url = signResult.signUrl;

        if (!TextUtils.isEmpty(signResult.signParam)) {
            // Example: signUrl "p" and signParam "a=1" give "p?a=1" before the extra map is
            // appended by UrlUtil.appendUrl.
            url += "?" + signResult.signParam;
        }

        url = UrlUtil.appendUrl(url, extra);

        final String token = PayParamUtils.getParam(context, "token");
        DidiPayApi.openPageByUrl(context, url, token, extra, new DiDiPayResultListener() {
            @Override
            public void onResult(DDPSDKCode ddpsdkCode, String s, Map map) {
                Intent data = new Intent();
                // A null map becomes an empty string rather than "{}".
                data.putExtra("extraData", map == null ? "" : new JSONObject(map).toString());
                // 169 is the same value as this channel's channelType.
                fragment.onActivityResult(169, ddpsdkCode.getCode(), data);
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void handleResultCode(int resultCode) {
        // 反射失败时使用默认结果码
        int KEY_RESULT_SUCCESS = 131074;
        int KEY_RESULT_CANCEL = 131073;
        int KEY_RESULT_FAIL;
        // The reads run in order, so if a later one throws, values already read by reflection are
        // kept and the rest keep their defaults. KEY_RESULT_FAIL is assigned only here or in the
        // catch.
        try {
            KEY_RESULT_SUCCESS = readStaticInt("KEY_RESULT_SUCCESS");
            KEY_RESULT_CANCEL = readStaticInt("KEY_RESULT_CANCEL");
            KEY_RESULT_FAIL = readStaticInt("KEY_RESULT_FAIL");
        } catch (Exception e) {
            e.printStackTrace();
            KEY_RESULT_FAIL = 131075;
        }

        // Example: 0 or the cancel or fail constant reports -2. Any other code that is not the
        // success constant still falls through to finish, like success.
        if (resultCode == KEY_RESULT_SUCCESS) {
            finish();
        } else if (isFailed(resultCode, KEY_RESULT_CANCEL, KEY_RESULT_FAIL)) {
            notifyFailure(-2, "");
        } else {
            finish();
        }
    }

    private boolean isFailed(int resultCode, int KEY_RESULT_CANCEL, int KEY_RESULT_FAIL) {
        return resultCode == 0
                || resultCode == KEY_RESULT_CANCEL
                || resultCode == KEY_RESULT_FAIL;
    }

    /**
     * 反射读取 DidipayWebActivity 中名为 name 的静态字段
     */
    private int readStaticInt(String name) throws Exception {
        // A missing class or field throws, and handleResultCode catches that and falls back to the
        // fixed codes.
        Class<?> cls = Class.forName("com.didi.didipay.web.DidipayWebActivity");
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(null);
    }

}
