// Stand-in for the ad mediation SDK's configuration (ads are a host service that is not rebuilt):
// it holds what the app sets.
package com.bytedance.msdk.api;

import com.bytedance.msdk.api.v2.GMPrivacyConfig;

/**
 * Holds settings collected by its builder, which it keeps rather than copies, so only the app id,
 * app name and privacy config can be read back, and builder calls made after build() change what
 * it reports.
 */
public class TTAdConfig {
    private final Builder builder;

    private TTAdConfig(Builder builder) {
        this.builder = builder;
    }

    public String getAppId() {
        return builder.appId;
    }

    public String getAppName() {
        return builder.appName;
    }

    public GMPrivacyConfig getPrivacyConfig() {
        return builder.privacyConfig;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean adnTest;
        private String publisherDid;
        private boolean debugLog;
        private int titleBarTheme;
        private boolean showNotify;
        private GMPrivacyConfig privacyConfig;
        private int[] directDownloadNetworkTypes = new int[0];

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder openAdnTest(boolean adnTest) {
            this.adnTest = adnTest;
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            this.publisherDid = publisherDid;
            return this;
        }

        public Builder openDebugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            this.titleBarTheme = theme;
            return this;
        }

        public Builder allowPangleShowNotify(boolean showNotify) {
            this.showNotify = showNotify;
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            this.directDownloadNetworkTypes = types;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
