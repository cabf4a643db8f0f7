/*
 * Builds the base of a QR-code login request: the constructor fixes the scene to SCENE_UNDEFINED,
 * whose number is 0, and the setters chain.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginScene;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A request about a QR-code login session: the session and the app that opened it.
 */
public class QRCodeBaseParam extends BaseParam implements Serializable {

    @SerializedName("session_id")
    private String sessionId;
    /**
     * Goes as app_id, apart from the parent's appid that LoginManager fills; setAppId changes only
     * this one.
     */
    @SerializedName("app_id")
    private int appId;

    public QRCodeBaseParam(Context context) {
        super(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
    }

    public QRCodeBaseParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public QRCodeBaseParam setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }
}
