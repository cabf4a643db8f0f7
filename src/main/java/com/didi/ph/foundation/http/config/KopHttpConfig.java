/*
 * Holds the settings read by an HTTP layer: injectors for headers, parameters, user info,
 * location, trace IDs and background handling, a listener delegate, a logger, and gateway, app key
 * and secret, language, ttid, ssoAppId, subAuthType, timeout, sign version and secret keys.
 * Callers fill the nested Builder through chained setters, and build() copies those values into a
 * new KopHttpConfig. The constructor is private, so build() is the only way to make one. The
 * config has only getters, so its fields are not reassigned after construction, but the objects
 * and map it holds are shared with the Builder, not copied.
 */
package com.didi.ph.foundation.http.config;

import com.didi.ph.foundation.http.injector.BackgroundInjector;
import com.didi.ph.foundation.http.injector.HeaderInjector;
import com.didi.ph.foundation.http.injector.IHttpListenerDelegate;
import com.didi.ph.foundation.http.injector.LocationInjector;
import com.didi.ph.foundation.http.injector.ParamInjector;
import com.didi.ph.foundation.http.injector.TraceIdInjector;
import com.didi.ph.foundation.http.injector.UserInfoInjector;
import com.didichuxing.kop.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * Every field is null, or zero for timeout, unless the matching Builder setter was called before
 * build().
 */
public class KopHttpConfig {

    private HeaderInjector headerInjector;
    private ParamInjector paramInjector;
    private UserInfoInjector userInfoInjector;
    private LocationInjector locationInjector;
    private IHttpListenerDelegate listenerDelegate;
    private LogUtil.ILogger loggerInjector;
    private String gateway;
    private String appKey;
    private String appSecret;
    private String language;
    private String ttid;
    private String ssoAppId;
    private String subAuthType;
    /**
     * No unit is set here. Zero means setTimeout was never called or was called with zero, because
     * build() applies no default.
     */
    private long timeout;
    private String kopSignVersion;
    private BackgroundInjector backgroundInjector;
    private TraceIdInjector traceIdInjector;
    /**
     * Held by reference: changes made to that map object after build() show up here and in every
     * config built from it.
     */
    private Map<String, List<String>> secretKeys;

    /**
     * Copies each of the eighteen Builder fields by assignment. A field added to both classes but
     * left out here would stay null or zero in every built config.
     */
    private KopHttpConfig(Builder builder) {
        this.headerInjector = builder.headerInjector;
        this.paramInjector = builder.paramInjector;
        this.userInfoInjector = builder.userInfoInjector;
        this.locationInjector = builder.locationInjector;
        this.gateway = builder.gateway;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.language = builder.language;
        this.ttid = builder.ttid;
        this.ssoAppId = builder.ssoAppId;
        this.subAuthType = builder.subAuthType;
        this.timeout = builder.timeout;
        this.kopSignVersion = builder.kopSignVersion;
        this.secretKeys = builder.secretKeys;
        this.listenerDelegate = builder.listenerDelegate;
        this.traceIdInjector = builder.traceIdInjector;
        this.loggerInjector = builder.loggerInjector;
        this.backgroundInjector = builder.backgroundInjector;
    }


    public TraceIdInjector getTraceIdInjector() {
        return traceIdInjector;
    }

    public BackgroundInjector getBackgroundInjector() {
        return backgroundInjector;
    }

    public IHttpListenerDelegate getHttpListenerDelegate() {
        return listenerDelegate;
    }

    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    public ParamInjector getParamInjector() {
        return paramInjector;
    }

    public UserInfoInjector getUserInfoInjector() {
        return userInfoInjector;
    }

    public LocationInjector getLocationInjector() {
        return locationInjector;
    }

    public LogUtil.ILogger getLoggerInjector() {
        return loggerInjector;
    }

    public String getGateway() {
        return gateway;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getLanguage() {
        return language;
    }

    public String getTtid() {
        return ttid;
    }

    public String getSsoAppId() {
        return ssoAppId;
    }

    public String getSubAuthType() {
        return subAuthType;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getKopSignVersion() {
        return kopSignVersion;
    }

    /**
     * Returns the same map instance the Builder received, or null if none was set. Changing its
     * contents changes what this config reports.
     */
    public Map<String, List<String>> getSecretKeys() {
        return secretKeys;
    }



    /**
     * A mutable collector in which each setter assigns one field and returns this. Calls can
     * therefore be chained in any order, and a repeated call keeps the last value.
     */
    public static class Builder {
        private HeaderInjector headerInjector;
        private ParamInjector paramInjector;
        private UserInfoInjector userInfoInjector;
        private LocationInjector locationInjector;
        private IHttpListenerDelegate listenerDelegate;
        private LogUtil.ILogger loggerInjector;
        private String gateway;
        private String appKey;
        private String appSecret;
        private String language;
        private String ttid;
        private String ssoAppId;
        private String subAuthType;
        private long timeout;
        private String kopSignVersion;
        private BackgroundInjector backgroundInjector;
        private TraceIdInjector traceIdInjector;
        private Map<String, List<String>> secretKeys;

        /**
         * Setters do no null check, so passing null clears a value set earlier on this Builder.
         */
        public Builder setTraceIdInjector(TraceIdInjector traceIdInjector) {
            this.traceIdInjector = traceIdInjector;
            return this;
        }

        public Builder setBackgroundInjector(BackgroundInjector backgroundInjector) {
            this.backgroundInjector = backgroundInjector;
            return this;
        }

        public Builder setHttpListenerDelegate(IHttpListenerDelegate listenerDelegate) {
            this.listenerDelegate = listenerDelegate;
            return this;
        }

        public Builder setHeaderInjector(HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        public Builder setParamInjector(ParamInjector paramInjector) {
            this.paramInjector = paramInjector;
            return this;
        }

        public Builder setUserInfoInjector(UserInfoInjector userInfoInjector) {
            this.userInfoInjector = userInfoInjector;
            return this;
        }

        public Builder setLocationInjector(LocationInjector locationInjector) {
            this.locationInjector = locationInjector;
            return this;
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Kept as given; getAppSecret on the built config returns the same string unchanged.
         */
        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setSsoAppId(String ssoAppId) {
            this.ssoAppId = ssoAppId;
            return this;
        }

        public Builder setSubAuthType(String subAuthType) {
            this.subAuthType = subAuthType;
            return this;
        }

        /**
         * Accepts any long, including zero or a negative value; no range is enforced here or in
         * build().
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setLoggerInjector(LogUtil.ILogger loggerInjector) {
            this.loggerInjector = loggerInjector;
            return this;
        }

        public Builder setKopSignVersion(String kopSignVersion) {
            this.kopSignVersion = kopSignVersion;
            return this;
        }

        /**
         * Stores the caller's map itself, not a copy, so every config built afterwards shares it.
         */
        public Builder setSecretKeys(Map<String, List<String>> secretKeys) {
            this.secretKeys = secretKeys;
            return this;
        }

        /**
         * Each call makes a new KopHttpConfig from the Builder's current values, so one Builder can
         * produce several configs.
         */
        public KopHttpConfig build() {
            // Nothing is validated here, so a config can be built with a null gateway, app key or
            // injector.
            return new KopHttpConfig(this);
        }
    }

}
