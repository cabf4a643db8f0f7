/*
 * Starts a unified pay request and reports its outcome through a DiDiPayCompleteCallBack. The URL
 * overload checks the URL, URL-decodes the part before "&token", and parses the result into a
 * parameter map with extInfo added. It then passes that map to the map overload. The map overload
 * stores the headers in DidipayCache, attaches the context to DidipayVerifyHttpManager and calls
 * unifiedPay. That call's success or failure is turned into a result map. Every callback call is
 * skipped when callback is null.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.DidipayHttpBaseManger;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayUrlUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class DidipayApiSDK {

    public static void signPayChannel(final Context context, String url, HashMap<String, Object> extInfo, HashMap<String, String> headers, final DiDiPayCompleteCallBack callback) {
        // The failure callback fires and execution stops here.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            if (callback != null) {
                callback.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
            }
            return;
        }

        try {
            int index = url.indexOf("&token");
            String firstStr = url.substring(0, index);
            String secondStr = url.substring(index, url.length());
            String uin = URLDecoder.decode(firstStr, "UTF-8");
            String requestParams = uin + secondStr;

            HashMap<String, Object> requestMap = DidipayUrlUtils.url2Map(requestParams);
            // An empty map reports failure and no request is sent.
            if (requestMap.size() == 0) {
                if (callback != null) {
                    callback.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
                }
                return;
            }
            requestMap.put("extra_info", extInfo);

            signPayChannel(context, requestMap, headers, callback);

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onComplete(DDPSDKCode.DDPSDKCodeFail, "params is error", null);
            }
        }
    }

    public static void signPayChannel(final Context context, HashMap<String, Object> param, HashMap<String, String> headers, final DiDiPayCompleteCallBack callback) {

        // Headers and context are set on the shared singletons before the request is sent, so they
        // are in place for unifiedPay.
        DidipayCache.getInstance().setBizHeaders(headers);
        DidipayVerifyHttpManager.getInstance().attachContext(context);
        DidipayVerifyHttpManager.getInstance().unifiedPay(param, new DidipayHttpBaseManger.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (callback != null) {
                    HashMap<String, Object> resultMap = new HashMap<String, Object>();
                    // On success, the response payload is returned under "data", with the response
                    // errmsg as the message.
                    resultMap.put("data", response.data);
                    callback.onComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, resultMap);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    HashMap<String, Object> resultMap = new HashMap<String, Object>();
                    // On failure, the code and message are given both as arguments and inside the
                    // result map.
                    resultMap.put("errCode", errorCode);
                    resultMap.put("errMsg", errorMsg);
                    callback.onComplete(DDPSDKCode.DDPSDKCodeFail, errorMsg, resultMap);
                }
            }

        });
    }

}
