/*
 * Runs a raw string through DidipaySMUtils to get an encrypted result plus key data, caches the
 * key data under a fresh random id, and returns both the id and the result as encryptKeyId and
 * encryptResult. That id is the key DidipayDecryptSMValueCallback later uses to fetch and remove
 * the same key material, so the two callbacks form a pair. Only the callback kind passed to the
 * constructor is notified.
 */
package com.didi.didipay.web.hybird.model;

import android.webkit.ValueCallback;

import com.didi.didipay.pay.model.DidipaySMData;
import com.didi.didipay.pay.util.DidipaySMCache;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.web.hybird.config.DidipayCallbackFunction;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.google.gson.Gson;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国密加密数据回调
 */
public class DidipayEncryptSMValueCallback implements ValueCallback<String> {

    private CallbackFunction jsCallback;
    private DidipayCallbackFunction didipayCallbackFunction;

    public DidipayEncryptSMValueCallback(CallbackFunction jsCallback) {
        this.jsCallback = jsCallback;
    }

    public DidipayEncryptSMValueCallback(DidipayCallbackFunction jsCallback) {
        didipayCallbackFunction = jsCallback;
    }

    @Override
    public void onReceiveValue(String tradeInfo) {
        try {
            JSONObject callbackObject = new JSONObject();
            String[] sudJson = DidipaySMUtils.transformSMData(tradeInfo); //index 0: encrypted result json, index 1: key data json
            // On failure both callbacks receive the empty object.
            if (sudJson == null) {
                if (didipayCallbackFunction != null) {
                    didipayCallbackFunction.onCallBack(0, callbackObject);
                }
                if (jsCallback != null) {
                    jsCallback.onCallBack(callbackObject);
                }
                return;
            }

            String keyData = sudJson[1];
            // If sudJson[0] is not valid JSON, the exception is only printed and neither callback
            // fires; nothing has been cached yet at this point.
            JSONObject result = new JSONObject(sudJson[0]);

            // Gson maps the key data into DidipaySMData, whose zek and zak the decrypt path reads
            // back.
            DidipaySMData smData = new Gson().fromJson(keyData, DidipaySMData.class);

            // A random UUID gives each encryption its own cache slot, so entries from separate
            // calls do not overwrite each other.
            String tempId = UUID.randomUUID().toString();
            DidipaySMCache.getCache().put(tempId, smData);

            callbackObject.put("encryptKeyId", tempId);
            callbackObject.put("encryptResult", result);
            if (didipayCallbackFunction != null) {
                didipayCallbackFunction.onCallBack(0, callbackObject);
            }
            if (jsCallback != null) {
                jsCallback.onCallBack(callbackObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
