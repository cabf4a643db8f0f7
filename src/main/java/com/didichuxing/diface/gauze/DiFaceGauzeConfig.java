/*
 * Settings of one mask check, written by the nested Builder into a single instance whose
 * constructor is private. Only the context is fixed when the Builder is made; every other field
 * starts as null, false or 0 until its setter runs. builder() hands back that same instance
 * without copying or checking it. Setter calls made afterwards therefore still change the returned
 * config. validate is the only check, and it looks at just the context and the session id.
 */
package com.didichuxing.diface.gauze;

import android.content.Context;
import android.text.TextUtils;

/**
 * What a mask (gauze) face check is started with; built by its Builder.
 */
public class DiFaceGauzeConfig {

    private final Context context;
    private String sessionId;
    /**
     * Kept as text here, unlike the int business code of DiFaceParam.
     */
    private String bizCode;
    private String token;
    private boolean debug;
    private String debugEnv;
    private String data;
    private int style;
    private String cameraPermissionInstructions;

    private DiFaceGauzeConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public String getData() {
        return data;
    }

    public int getStyle() {
        return style;
    }

    /** A check needs a context to start its pages from and the session it belongs to. */
    public boolean validate() {
        // A null context, or a session id that is null or "", fails the check; token, business
        // code and data may all be unset.
        return context != null && !TextUtils.isEmpty(sessionId);
    }

    public static class Builder {
        /**
         * Created together with the Builder, so every setter writes straight into the config that
         * builder() returns.
         */
        private final DiFaceGauzeConfig config;

        public Builder(Context context) {
            config = new DiFaceGauzeConfig(context);
        }

        public Builder setSessionId(String sessionId) {
            config.sessionId = sessionId;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            config.bizCode = bizCode;
            return this;
        }

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDebugEnv(String debugEnv) {
            config.debugEnv = debugEnv;
            return this;
        }

        public Builder setData(String data) {
            config.data = data;
            return this;
        }

        public Builder setStyle(int style) {
            config.style = style;
            return this;
        }

        public Builder setCameraPermissionInstructions(String instructions) {
            config.cameraPermissionInstructions = instructions;
            return this;
        }

        /**
         * Returns the live instance; call validate on it before starting a check.
         */
        public DiFaceGauzeConfig builder() {
            return config;
        }
    }
}
