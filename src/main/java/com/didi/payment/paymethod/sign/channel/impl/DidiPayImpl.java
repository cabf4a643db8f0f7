/*
 * Signs channel 169 through a sign page opened by the payment SDK. sign() requests sign data from
 * the server, and realSign appends signParam and the caller's extra map to the URL before calling
 * DiDiPayUtil.openPageByUrl with the stored token. When the SDK completes, its code and result map
 * are fed back into the stored fragment's onActivityResult. The host is expected to pass that code
 * on to this class's onActivityResult. Result constants come from DidipayWebActivity by
 * reflection, with built-in fallbacks.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.paymethod.util.UrlUtil;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class DidiPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Needed later by the SDK completion callback, so sign() must have set it first.
     */
    private Fragment fragment;

    public DidiPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 169;
    }

    @Override
    public void sign(Fragment fragment, final SignParam signParam, SignCallback callback) {
        this.fragment = fragment;
        this.signCallback = callback;

        signHelper.requestSign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult result) {
                realSign(result, signParam.extra);
            }

            @Override
            public void onFailed(int errno, String errmsg) {
                onSignResult(errno, errmsg);
            }
        });
    }

    private void realSign(final SignResult result, Map<String, String> extra) {
        String signUrl = result.signUrl;
        if (!TextUtils.isEmpty(result.signParam)) {
            signUrl += "?" + result.signParam;
        }

        signUrl = UrlUtil.appendUrl(signUrl, extra);
        DiDiPayUtil.openPageByUrl(context, signUrl, PayBaseParamUtil.getStringParam(context, "token"), extra, new DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                Intent intent = new Intent();
                // The SDK's result map travels as JSON under "extraData"; a null map becomes an
                // empty string.
                intent.putExtra("extraData", map == null ? "" : new JSONObject(map).toString());

                // Request code 169 matches CHANNEL_ID, so the host can route the replayed result
                // back to this channel.
                fragment.onActivityResult(169, ddpsdkCode.getCode(), intent);

            }
        });
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityResult(int resultCode) {
        // Defaults used when the reflective reads throw. A failure midway leaves the later
        // constants at these values.
        int KEY_RESULT_SUCCESS = 131074;
        int KEY_RESULT_CANCEL = 131073;
        int KEY_RESULT_FAIL = 131075;
        try {
            KEY_RESULT_SUCCESS = getDidipayFieldByReflect("KEY_RESULT_SUCCESS");
            KEY_RESULT_CANCEL = getDidipayFieldByReflect("KEY_RESULT_CANCEL");
            KEY_RESULT_FAIL = getDidipayFieldByReflect("KEY_RESULT_FAIL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A success code and any unrecognised code both lead to pollSignStatus. Only
        // RESULT_CANCELED, cancel or fail end immediately with -2 and an empty message.
        if (resultCode == KEY_RESULT_SUCCESS) {
            pollSignStatus();
        } else if (resultCode == Activity.RESULT_CANCELED || resultCode == KEY_RESULT_CANCEL || resultCode == KEY_RESULT_FAIL) {
            onSignResult(-2, "");
        } else {
            pollSignStatus();
        }
    }

    /**
     * Reads the named static int from DidipayWebActivity, even if it is not public. A missing
     * class or field throws, and the caller catches it.
     */
    private int getDidipayFieldByReflect(String fieldName) throws Exception {
        Class didiWebActivityClz = Class.forName("com.didi.didipay.web.DidipayWebActivity");
        Field KEY_RESULT_SUCCESS_FIELD = didiWebActivityClz.getDeclaredField(fieldName);
        KEY_RESULT_SUCCESS_FIELD.setAccessible(true);
        int KEY_RESULT_SUCCESS = KEY_RESULT_SUCCESS_FIELD.getInt(null);
        return KEY_RESULT_SUCCESS;
    }
}
