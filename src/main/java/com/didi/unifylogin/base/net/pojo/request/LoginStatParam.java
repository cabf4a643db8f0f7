/*
 * Payload for a login statistics event: stat type, Omega id, os, app id, app version and a map of
 * event data. The constructor fills appid from AppParams and oid from OmegaSDK. The caller then
 * sets the type and the data before sending.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.base.env.AppEnvironment;
import com.didi.unifylogin.base.net.AppParams;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginStatParam implements Serializable {

    protected String stat_type;

    protected String oid;

    protected String os = "android";

    /**
     * Stays -1 when AppEnvironment has no AppParams at construction time.
     */
    protected int appid = -1;

    protected String app_version = SystemUtil.getVersionName();
    /**
     * 埋点信息
     */
    protected Map<String, Object> stat_data = new HashMap<>();

    public LoginStatParam() {
        final AppParams info = AppEnvironment.getAppParams();
        if (info != null) {
            appid = info.getAppId();
        }
        final String omegaId = OmegaSDK.getOmegaId();
        // A null or empty Omega id is stored as "", so oid is never null after construction.
        if (TextUtils.isEmpty(omegaId)) {
            oid = "";
        } else {
            oid = omegaId;
        }
    }

    public void setStatType(String statType) {
        stat_type = statType;
    }

    /**
     * Replaces the whole map instead of merging into it; passing null leaves stat_data null.
     */
    public void setStatData(Map<String, Object> statData) {
        stat_data = statData;
    }
}
