/*
 * Carries the push connection settings as final fields that are copied once from a Builder and
 * only read afterwards. A caller chains any of the Builder setters and then calls build. A field
 * never set stays null, or 0 for port and role. DiDiPush.initPush builds one with only the
 * application context.
 */
package com.didi.sdk.push;

import android.content.Context;

/**
 * Where and as whom the push client connects: the app, the server's address and port, the role and
 * the signed-in user's phone and token.
 */
public class PushOption {

    private final Context context;
    private final String appId;
    private final String ip;
    private final int port;
    /**
     * The role travels as a bare int, so PushRole values go in through getValue(), 1 for PSNGER
     * and 2 for DRIVER.
     */
    private final int role;
    private final String phone;
    private final String token;

    /**
     * Private, so build is the only way to make an option; copying each field means later Builder
     * calls leave an option already built unchanged.
     */
    private PushOption(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        ip = builder.ip;
        port = builder.port;
        role = builder.role;
        phone = builder.phone;
        token = builder.token;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getRole() {
        return role;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public static class Builder {
        private Context context;
        private String appId;
        private String ip;
        private int port;
        private int role;
        private String phone;
        private String token;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder role(int role) {
            this.role = role;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        /**
         * Each call makes a new option from the Builder's current fields, so one Builder can yield
         * options that differ in fields set between calls.
         */
        public PushOption build() {
            return new PushOption(this);
        }
    }
}
