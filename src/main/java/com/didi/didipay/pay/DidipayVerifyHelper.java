package com.didi.didipay.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.DidipayUrlUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DidipayVerifyHelper {


    /**
     * Rejects a url that is empty or does not start with "http" by calling the callback with a
     * failure. Otherwise it parses the url's query into the request content and hands it to
     * verify. Any exception on the way is reported as the same failure.
     */
    public static void verifyByUrl(Context context, String url, HashMap<String, Object> bizExtInfo, HashMap<String, String> extInfo, PayCallback callBack) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            if (callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
            }
            return;
        }
        try {
            // the part before "&token" is url-encoded, the rest is kept as is
            int tokenIndex = url.indexOf("&token");
            String signUrl = url.substring(0, tokenIndex);
            String noSignUrl = url.substring(tokenIndex, url.length());
            signUrl = URLDecoder.decode(signUrl, "UTF-8");
            url = signUrl + noSignUrl;
            HashMap<String, Object> content = DidipayUrlUtils.url2Map(url);
            // A url that yields no parameters is treated as a failure and no request is sent.
            if (content.size() == 0) {
                if (callBack != null) {
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
                }
                return;
            }
            // The caller's business extra info is stored under extra_info, replacing any value of
            // that name parsed from the url.
            content.put("extra_info", bizExtInfo);
            verify(context, content, extInfo, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
            }
        }
    }

    /**
     * Stores extInfo in the shared params holder and attaches the context before sending a unified
     * pay request. On success the response data is wrapped under "data". On failure the error
     * number and message are passed under errCode and errMsg. Either result reaches the callback
     * only if it is non-null.
     */
    public static void verify(Context context, HashMap<String, Object> content, HashMap<String, String> extInfo, PayCallback callBack) {
        AbsParamsHolder.getInstance().setExtras(extInfo);
        DidipayVerifyHttpManager.getInstance().attachContext(context);
        DidipayVerifyHttpManager.getInstance().unifiedPay(content, new NetCallbacks.Callback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (callBack != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("data", response.data);
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, dataMap);
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                if (callBack != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("errCode", errNo);
                    dataMap.put("errMsg", errMsg);
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, errMsg, dataMap);
                }
            }
        });

    }
}
