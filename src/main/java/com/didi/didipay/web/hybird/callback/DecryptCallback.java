/*
 * Decrypts an encrypted reply for the web page using key material stored earlier under a key id,
 * then hands the resulting JSON to whichever callback it was built with. It is given to the
 * WebView as a ValueCallback, so onReceiveValue passes the received string to decrypt. The cache
 * entry for the key id is read and then dropped, so each id can be used for only one decryption.
 */
package com.didi.didipay.web.hybird.callback;

import android.webkit.ValueCallback;

import com.didi.didipay.pay.model.DidipaySMData;
import com.didi.didipay.pay.util.DidipaySMCache;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.web.hybird.config.DidipayCallbackFunction;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exactly one of callbackFunction or jsCallback is set, depending on which constructor ran, and
 * every reply path checks both for null.
 */
public class DecryptCallback implements ValueCallback {

    private DidipayCallbackFunction callbackFunction;
    private String dataKeyId;
    private JsCallback jsCallback;

    public DecryptCallback(DidipayCallbackFunction callbackFunction, String dataKeyId) {

        this.callbackFunction = callbackFunction;
        this.dataKeyId = dataKeyId;
    }

    public DecryptCallback(JsCallback jsCallback, String dataKeyId) {
        this.jsCallback = jsCallback;
        this.dataKeyId = dataKeyId;
    }

    /**
     * 解密回调 将data交给解密方法
     */
    @Override
    public void onReceiveValue(Object value) {
        // The value must be a String; any other type throws ClassCastException here, outside
        // decrypt's catch.
        decrypt((String) value);
    }

    public void decrypt(String data) {

        try {
            // All three fields are required: if getString finds a key missing, the JSONException
            // is printed and neither callback is called.
            JSONObject jsonObject = new JSONObject(data);
            String encryptData = jsonObject.getString("encryptData");
            String encryptKey = jsonObject.getString("encryptKey");
            String signature = jsonObject.getString("signature");
            DidipaySMData didipaySMData = DidipaySMCache.getCache().get(dataKeyId);//根据keyId找到对应的DidipaySMData
            // The entry is removed before the null check, so a second call with the same id finds
            // nothing and replies with an empty object.
            DidipaySMCache.getCache().remove(dataKeyId);
            if (didipaySMData == null) {
                if (this.callbackFunction != null) {
                    this.callbackFunction.onCallBack(0, new JSONObject());
                }
                if (this.jsCallback != null) {
                    jsCallback.call(new JSONObject());
                }
                return;
            }

            JSONObject resJSON = DidipaySMUtils.smDataTransformJson(signature, encryptKey, encryptData, didipaySMData.getZek(), didipaySMData.getZak());
            // A null result from the transform is replaced by an empty object, so callers always
            // get a JSONObject.
            JSONObject reply = resJSON != null ? resJSON : new JSONObject();
            if (this.callbackFunction != null) {
                this.callbackFunction.onCallBack(0, reply);
            }
            if (this.jsCallback != null) {
                this.jsCallback.call(reply);
            }
            JSONObject encryptObject = new JSONObject();
            encryptObject.put("resp", DidipaySMUtils.encryptSm4(reply.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
