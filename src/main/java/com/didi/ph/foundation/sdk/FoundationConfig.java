/*
 * Holds the app settings and value callbacks that FoundationSDK keeps after init, built only
 * through the nested Builder. The private constructor copies each builder field. It swaps every
 * unset callback for a lambda returning null for objects, 0 for city IDs and 0d for coordinates.
 * So each callback getter hands back a callback that can be invoked without a null check, though
 * the value it returns may still be null.
 */
package com.didi.ph.foundation.sdk;

import java.util.Map;

/**
 * Foundation 初始化SDK配置类
 */
public class FoundationConfig {

    /**
     * 获取Token回调
     */
    public interface IToken {
        /**
         * May return null, which is also what the default callback returns when none is set.
         */
        String getToken();
    }

    /**
     * 获取用户ID回调
     */
    public interface IUserId {
        /**
         * The user ID comes back as a String here, while the HTTP user info injector uses a long.
         */
        String getUserId();
    }

    /**
     * 获取用户电话号码回调
     */
    public interface IPhone {
        String getPhone();
    }

    /**
     * 获取城市ID回调
     */
    public interface ICityId {
        int getCityId();
    }

    /**
     * 获取司机服务城市回调
     */
    public interface IOrderCityId {
        /**
         * Separate from the city ID callback, and also defaults to 0 when unset.
         */
        int getOrderCityId();
    }

    /**
     * 获取用户语言回调
     */
    public interface ILanguage {
        String getLanguage();
    }

    /**
     * 获取用户国家码回调
     */
    public interface ICountryCode {
        String getCountryCode();
    }

    /**
     * 获取纬度回调
     */
    public interface ILatitude {
        /**
         * Latitude and longitude come from two separate callbacks, so a caller needs two calls to
         * read one position.
         */
        double getLatitude();
    }

    /**
     * 获取经度
     */
    public interface ILongitude {
        double getLongitude();
    }

    /**
     * 获取额外扩展参数回调
     */
    public interface IExtraParams {
        /**
         * The default callback returns null rather than an empty map, so callers must check before
         * iterating.
         */
        Map<String, String> getExtraParams();
    }

    // app版本号
    private String appVersion;
    // 实验namespace
    private String experimentNamespace;
    // 实验的轮循开关
    private boolean experimentLooperEnable;
    // 轮循时间
    private long experimentLooperInterval;
    // logger文件头。
    private String loggerFileNamePrefix;
    // 获取token回调
    private IToken iToken;
    // 用户id回调
    private IUserId iUserId;
    // 用户电话回调
    private IPhone iPhone;
    // 城市id回调
    private ICityId iCityId;
    // 司机服务城市回调
    private IOrderCityId iOrderCityId;
    // 用户语言回调
    private ILanguage iLanguage;
    // 用户国家码
    private ICountryCode iCountryCode;
    // 纬度回调
    private ILatitude iLatitude;
    // 经度回调
    private ILongitude iLongitude;
    // 额外扩展参数回调
    private IExtraParams iExtraParams;

    public String getAppVersion() {
        return appVersion;
    }

    public String getExperimentNamespace() {
        return experimentNamespace;
    }

    /**
     * True unless the builder turned it off.
     */
    public boolean isExperimentLooperEnable() {
        return experimentLooperEnable;
    }

    /**
     * 600000 unless set through the builder, which stores any value it is given.
     */
    public long getExperimentLooperInterval() {
        return experimentLooperInterval;
    }

    public String getLoggerFileNamePrefix() {
        return loggerFileNamePrefix;
    }

    /**
     * Never null, because an unset callback was replaced at build time by one that returns null.
     */
    public IToken getTokenCallback() {
        return iToken;
    }

    public IUserId getUserIdCallback() {
        return iUserId;
    }

    public IPhone getPhoneCallback() {
        return iPhone;
    }

    public ICityId getCityIdCallback() {
        return iCityId;
    }

    public IOrderCityId getOrderCityIdCallback() {
        return iOrderCityId;
    }

    public ILanguage getLanguageCallback() {
        return iLanguage;
    }

    public ICountryCode getCountryCodeCallback() {
        return iCountryCode;
    }

    public ILatitude getLatitudeCallback() {
        return iLatitude;
    }

    public ILongitude getLongitudeCallback() {
        return iLongitude;
    }

    public IExtraParams getExtraParamsCallback() {
        return iExtraParams;
    }


    /**
     * Fields are copied at build time, so later builder changes do not reach this instance, though
     * the callback objects themselves are shared.
     */
    private FoundationConfig(Builder builder) {
        this.appVersion = builder.appVersion;
        this.experimentNamespace = builder.experimentNamespace;
        this.experimentLooperEnable = builder.experimentLooperEnable;
        this.experimentLooperInterval = builder.experimentLooperInterval;
        this.loggerFileNamePrefix = builder.loggerFileNamePrefix;
        // Passing null to a builder setter has the same effect as never calling it.
        this.iToken = builder.iToken != null ? builder.iToken : () -> null;
        this.iUserId = builder.iUserId != null ? builder.iUserId : () -> null;
        this.iPhone = builder.iPhone != null ? builder.iPhone : () -> null;
        // Numeric callbacks default to 0 and 0d rather than a sentinel, so a missing callback
        // cannot be told apart from a real zero.
        this.iCityId = builder.iCityId != null ? builder.iCityId : () -> 0;
        this.iOrderCityId = builder.iOrderCityId != null ? builder.iOrderCityId : () -> 0;
        this.iLanguage = builder.iLanguage != null ? builder.iLanguage : () -> null;
        this.iCountryCode = builder.iCountryCode != null ? builder.iCountryCode : () -> null;
        this.iLatitude = builder.iLatitude != null ? builder.iLatitude : () -> 0d;
        this.iLongitude = builder.iLongitude != null ? builder.iLongitude : () -> 0d;
        this.iExtraParams = builder.iExtraParams != null ? builder.iExtraParams : () -> null;
    }

    /**
     * Every setter returns the builder for chaining, and unset fields keep the defaults declared
     * here.
     */
    public static class Builder {
        // app版本号
        private String appVersion;
        // 实验namespace
        private String experimentNamespace;
        // 实验的轮循开关,默认开启
        private boolean experimentLooperEnable = true;
        // 轮循时间
        // 默认10分钟
        private long experimentLooperInterval = 600000L;
        // logger文件头。
        private String loggerFileNamePrefix;
        // 获取token回调
        private IToken iToken;
        // 用户id回调
        private IUserId iUserId;
        // 用户电话回调
        private IPhone iPhone;
        // 城市id回调
        private ICityId iCityId;
        // 司机服务城市回调
        private IOrderCityId iOrderCityId;
        // 用户语言回调
        private ILanguage iLanguage;
        // 用户国家码
        private ICountryCode iCountryCode;
        // 纬度回调
        private ILatitude iLatitude;
        // 经度回调
        private ILongitude iLongitude;
        // 额外扩展参数回调
        private IExtraParams iExtraParams;

        /**
         * Left unset, the app version stays null in the built config.
         */
        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setExperimentNamespace(String namespace) {
            this.experimentNamespace = namespace;
            return this;
        }

        /**
         * The switch and the interval are set together, and the interval is stored exactly as
         * given.
         */
        public Builder setExperimentEnableLooper(boolean enable, long interval) {
            this.experimentLooperEnable = enable;
            this.experimentLooperInterval = interval;
            return this;
        }

        public Builder setLoggerFileNamePrefix(String prefix) {
            this.loggerFileNamePrefix = prefix;
            return this;
        }

        public Builder setTokenCallback(IToken callback) {
            this.iToken = callback;
            return this;
        }

        public Builder setUserIdCallback(IUserId callback) {
            this.iUserId = callback;
            return this;
        }

        public Builder setPhoneCallback(IPhone callback) {
            this.iPhone = callback;
            return this;
        }

        public Builder setCityIdCallback(ICityId callback) {
            this.iCityId = callback;
            return this;
        }

        public Builder setOrderCityIdCallback(IOrderCityId callback) {
            this.iOrderCityId = callback;
            return this;
        }

        public Builder setLanguageCallback(ILanguage callback) {
            this.iLanguage = callback;
            return this;
        }

        public Builder setCountryCodeCallback(ICountryCode callback) {
            this.iCountryCode = callback;
            return this;
        }

        public Builder setLatitudeCallback(ILatitude callback) {
            this.iLatitude = callback;
            return this;
        }

        public Builder setLongitudeCallback(ILongitude callback) {
            this.iLongitude = callback;
            return this;
        }

        public Builder setExtraParamsCallback(IExtraParams callback) {
            this.iExtraParams = callback;
            return this;
        }


        /**
         * Each call makes a new config from the current builder state, so one builder can produce
         * several.
         */
        public FoundationConfig build() {
            return new FoundationConfig(this);
        }
    }
}
