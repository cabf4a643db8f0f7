/*
 * Turns a JSON string holding encryptData, encryptKey and signature back into plain JSON, using
 * the zek and zak key material that DidipayEncryptSMValueCallback cached under the id it returned
 * as encryptKeyId. The constructor used decides which of the two callback kinds is notified; the
 * other field stays null and is skipped. A missing cache entry or a null transform result yields
 * an empty object with code 0. If the input cannot be parsed, the exception is only printed and no
 * callback fires.
 */
package com.didi.didipay.web.hybird.model;

import android.webkit.ValueCallback;

import com.didi.didipay.pay.model.DidipaySMData;
import com.didi.didipay.pay.util.DidipaySMCache;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.web.hybird.config.DidipayCallbackFunction;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国密解密数据回调
 */
public class DidipayDecryptSMValueCallback implements ValueCallback<String> {

    private DidipayCallbackFunction didipayCallbackFunction;
    private CallbackFunction callbackFunction;
    private String key;

    public DidipayDecryptSMValueCallback(DidipayCallbackFunction jsCallback, String key) {
        didipayCallbackFunction = jsCallback;
        this.key = key;
    }

    public DidipayDecryptSMValueCallback(CallbackFunction jsCallback, String key) {
        callbackFunction = jsCallback;
        this.key = key;
    }

    @Override
    public void onReceiveValue(String tradeInfo) {
        try {

            JSONObject object = new JSONObject(tradeInfo);
            String dec = object.getString("encryptData");
            String imk = object.getString("encryptKey");
            String sign = object.getString("signature");
            // The lookup and removal run only after all three fields parse, so malformed input
            // leaves the cache entry in place.
            DidipaySMData data = DidipaySMCache.getCache().get(key);

            // The entry is removed before it is used, so each id serves one decryption, and a
            // second call with the same key takes the empty-object branch.
            DidipaySMCache.getCache().remove(key);

            if (data == null) {
                if (didipayCallbackFunction != null) {
                    didipayCallbackFunction.onCallBack(0, new JSONObject());
                }
                if (callbackFunction != null) {
                    callbackFunction.onCallBack(new JSONObject());
                }

                return;
            }
            // The signature, encrypted key and data from the page are combined with the cached zek
            // and zak, and DidipaySMUtils does the transform.
            JSONObject resultJson = DidipaySMUtils.smDataTransformJson(sign, imk, dec, data.getZek(), data.getZak());
            if(resultJson == null) {
                resultJson = new JSONObject();
            }
            if (didipayCallbackFunction != null) {
                didipayCallbackFunction.onCallBack(0, resultJson);
            }
            if (callbackFunction != null) {
                callbackFunction.onCallBack(resultJson);
            }
            JSONObject debugger = new JSONObject();
            debugger.put("resp", DidipaySMUtils.encryptSm4(resultJson.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
