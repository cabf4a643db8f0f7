package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;
import android.os.Build;

import com.didi.unifylogin.api.LoginManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The fields every passport request carries: the app, the scene it comes from, the device and
 * the language.
 */
public class BaseParam implements Serializable {

    protected int appid;
    protected int scene;
    protected String os = "android";
    @SerializedName("os_version")
    protected String osVersion = Build.VERSION.RELEASE;
    protected String model = Build.MODEL;
    @SerializedName("app_version")
    protected String appVersion;
    protected String lang = Locale.getDefault().toString();

    public BaseParam(Context context, int scene) {
        this.appid = LoginManager.getAppId();
        this.scene = scene;
        if (context != null) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                appVersion = "";
            }
        }
    }

    public int getAppid() {
        return appid;
    }

    public int getScene() {
        return scene;
    }

    /** The common fields as a map, for requests that are built as maps. */
    public Map<String, Object> getBaseObjectMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appid);
        map.put("scene", scene);
        map.put("os", os);
        map.put("os_version", osVersion);
        map.put("model", model);
        map.put("app_version", appVersion);
        map.put("lang", lang);
        return map;
    }

    /** The common fields as strings, for query parameters of web pages. */
    public Map<String, String> getBaseMap() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : getBaseObjectMap().entrySet()) {
            map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return map;
    }
}
