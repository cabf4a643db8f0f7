/*
 * Gives each mini program key/value storage on top of the shared trace service, prefixing every
 * key as bundleName-namespace:key. Beside the values, a registry list under BeatlesKeys records
 * the full keys written, so clearStorage can find and delete only this program's entries.
 * setStorage and removeStorage update the registry before the value, and each registry change
 * reads the whole list, edits it and writes it back.
 */
package com.didi.bike.beatles.container.jsbridge;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.JsonUtils;
import com.didi.onehybrid.jsbridge.JsCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class StorageSubJSBridge {

    /**
     * Read once at construction, so every key built later carries this prefix.
     */
    private String bundleName;
    private String namespace;

    StorageSubJSBridge(BeatlesWebView webView) {
        bundleName = webView.getBeatlesMina().getContainer().getBundleName();
        namespace = webView.getBeatlesMina().getContainer().getNamespace();
        BeatlesLog.logInfo("StorageSubJSBridge init");
    }

    void setStorage(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("StorageSubJSBridge setStorage: " + jsonObject);
        // Both key and data must be present, otherwise nothing is stored and no reply is sent;
        // data is kept as a string, so a JSON object arrives as its text.
        if (jsonObject.has("key") && jsonObject.has("data")) {
            String key = buildKey(jsonObject.optString("key"));
            String data = jsonObject.optString("data");
            // addKey appends without checking, so setting the same key twice lists it twice;
            // removeKey drops only the first copy, while clearStorage deletes all copies.
            addKey(key);
            TechServices.getTraceService().putString(key, data);
            callback.onCallBack();
        }
    }

    void removeStorage(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("StorageSubJSBridge removeStorage: " + jsonObject);
        if (jsonObject.has("key")) {
            String key = buildKey(jsonObject.optString("key"));
            removeKey(key);
            TechServices.getTraceService().remove(key);
            callback.onCallBack();
        }
    }

    void getStorage(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("StorageSubJSBridge getStorage: " + jsonObject);
        if (jsonObject.has("key")) {
            String key = buildKey(jsonObject.optString("key"));
            // A key never set, or removed, reads back as an empty string, which cannot be told
            // apart from a stored empty value.
            String result = TechServices.getTraceService().getString(key, "");
            JSONObject object = new JSONObject();
            JsonUtils.putJsonValue(object, "data", result);
            callback.onCallBack(object);
        }
    }

    void clearStorage(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("StorageSubJSBridge clearStorage: " + jsonObject);
        // Only this mini program's entries (its bundle and namespace prefix) are removed; the
        // registry keeps every other key.
        String prefix = buildKey("");
        List<String> keptKeys = new ArrayList<>();
        for (String key : getKeys()) {
            if (key.startsWith(prefix)) {
                TechServices.getTraceService().remove(key);
            } else {
                keptKeys.add(key);
            }
        }
        TechServices.getTraceService().putList("BeatlesKeys", keptKeys);
        callback.onCallBack();
    }

    private String buildKey(String key) {
        // Example: bundle "b", namespace "n" and key "token" give "b-n:token"; an empty key gives
        // the prefix "b-n:" that clearStorage matches on.
        return bundleName + "-" + namespace + ":" + key;
    }

    /**
     * A missing registry reads as an empty list, so clearStorage removes nothing and writes back
     * an empty registry.
     */
    private List<String> getKeys() {
        List<String> keyList = TechServices.getTraceService().getList("BeatlesKeys", String.class);
        if (keyList == null) {
            return new ArrayList<>();
        }
        return keyList;
    }

    private void addKey(String key) {
        List<String> keyList = TechServices.getTraceService().getList("BeatlesKeys", String.class);
        if (keyList == null) {
            keyList = new ArrayList<>();
        }
        keyList.add(key);
        TechServices.getTraceService().putList("BeatlesKeys", keyList);
    }

    private void removeKey(String key) {
        List<String> keyList = TechServices.getTraceService().getList("BeatlesKeys", String.class);
        if (keyList == null) {
            keyList = new ArrayList<>();
        }
        keyList.remove(key);
        TechServices.getTraceService().putList("BeatlesKeys", keyList);
    }

}
