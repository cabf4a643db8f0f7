/*
 * Encrypts data for the web page and stores the key material it used in DidipaySMCache under a
 * fresh random id. The reply carries that id as encryptKeyId next to the encrypted payload, so a
 * later decryption can find the matching keys by that id. It receives its input as a ValueCallback
 * string and answers through whichever callback it was built with.
 */
package com.didi.didipay.web.hybird.callback;

import android.webkit.ValueCallback;

import com.didi.didipay.pay.model.DidipaySMData;
import com.didi.didipay.pay.util.DidipaySMCache;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.web.hybird.config.DidipayCallbackFunction;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.google.gson.Gson;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptCallback implements ValueCallback {

    private DidipayCallbackFunction callbackFunction;
    private JsCallback jsCallback;

    public EncryptCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public EncryptCallback(DidipayCallbackFunction callbackFunction) {
        this.callbackFunction = callbackFunction;
    }

    /**
     * 加密回调，加密后将加密结果回调给js
     */
    @Override
    public void onReceiveValue(Object value) {
        encrypt((String) value);
    }

    public void encrypt(String data) {

        try {
            JSONObject reply = new JSONObject();
            // A null array means the transform produced nothing; the caller then gets an empty
            // reply object rather than no answer.
            String[] encryptArray = DidipaySMUtils.transformSMData(data);
            if (encryptArray == null) {
                if (this.callbackFunction != null) {
                    this.callbackFunction.onCallBack(0, reply);
                }
                if (this.jsCallback != null) {
                    this.jsCallback.call(reply);
                }
                return;
            }
            // Index 0 holds the encrypted payload as JSON text and index 1 holds JSON that Gson
            // maps onto DidipaySMData.
            String canRsaPublicKey = encryptArray[1];
            JSONObject encryptObject = new JSONObject(encryptArray[0]);
            DidipaySMData encryptData = new Gson().fromJson(canRsaPublicKey, DidipaySMData.class);
            // A random UUID makes each stored entry's key unique, so concurrent encryptions do not
            // overwrite each other in the shared cache.
            String encrptKeyId = UUID.randomUUID().toString();
            DidipaySMCache.getCache().put(encrptKeyId, encryptData);
            reply.put("encryptKeyId", encrptKeyId);
            reply.put("encryptResult", encryptObject);
            if (this.callbackFunction != null) {
                this.callbackFunction.onCallBack(0, reply);
            }
            if (this.jsCallback != null) {
                this.jsCallback.call(reply);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
