/*
 * Holds what a request setup needs: pluggable providers for headers, parameters, device data,
 * location, tokens, signing and a feature switch. It also holds request values such as client id,
 * app key, session, device, city, order, trace id, timestamp, URL and multi-valued query
 * parameters, plus a KopTracker. The private constructor takes a Builder, so only this class and
 * its nested Builder can create one. The class has no setters, and its getters hand out the stored
 * references directly.
 */
package com.didi.ph.foundation.config;

import com.didi.ph.foundation.provider.DeviceInfo;
import com.didi.ph.foundation.provider.FeatureSwitch;
import com.didi.ph.foundation.provider.HeaderProvider;
import com.didi.ph.foundation.provider.LocationProvider;
import com.didi.ph.foundation.provider.ParamProvider;
import com.didi.ph.foundation.provider.Signer;
import com.didi.ph.foundation.provider.TokenProvider;
import com.didichuxing.kop.monitor.track.KopTracker;

import java.util.List;
import java.util.Map;

public class RequestConfig {
    private HeaderProvider headerProvider;
    private ParamProvider paramProvider;
    private DeviceInfo deviceInfo;
    private LocationProvider locationProvider;
    private TokenProvider tokenProvider;
    private Signer signer;
    private FeatureSwitch featureSwitch;


    private String clientId;
    private String appKey;
    private String sessionId;
    private String deviceId;
    private String city;
    private String orderNo;
    private String traceId;
    /**
     * Stored as given; nothing in this class fills it from the clock.
     */
    private long timestamp;
    private String url;
    /**
     * Each key maps to a list, so one query name can carry several values, for example "id" mapped
     * to ["1", "2"].
     */
    private Map<String,List<String>> queryParams;

    private KopTracker kopTracker;
    /**
     * Copies references, not contents, so the query map and providers are the same objects the
     * Builder held. A Builder field left unset arrives as null, or as 0 for timestamp.
     */
    private RequestConfig(Builder builder) {
        this.headerProvider = builder.headerProvider;
        this.paramProvider = builder.paramProvider;
        deviceInfo = builder.deviceInfo;
        locationProvider = builder.locationProvider;
        clientId = builder.clientId;
        appKey = builder.appKey;
        sessionId = builder.sessionId;
        deviceId = builder.deviceId;
        city = builder.city;
        orderNo = builder.orderNo;
        traceId = builder.traceId;
        timestamp = builder.timestamp;
        url = builder.url;
        queryParams = builder.queryParams;
        signer = builder.signer;
        tokenProvider = builder.tokenProvider;
        kopTracker = builder.kopTracker;
        featureSwitch = builder.featureSwitch;
    }

    public TokenProvider getTokenProvider() {
        return tokenProvider;
    }

    public FeatureSwitch getFeatureSwitch() {
        return featureSwitch;
    }

    /**
     * The Signer takes clientId and appKey as arguments, and this config holds both through
     * getClientId and getAppKey.
     */
    public Signer getSigner() {
        return signer;
    }

    public HeaderProvider getHeaderProvider() {
        return headerProvider;
    }

    public ParamProvider getParamProvider() {
        return paramProvider;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public KopTracker getKopTracker() {
        return kopTracker;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCity() {
        return city;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTraceId() {
        return traceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, List<String>> getQueryParams() {
        // Returns the stored map itself, so an edit by one caller is seen by every holder of this
        // config.
        return queryParams;
    }

    /**
     * Mirrors every RequestConfig field one for one. The private outer constructor reads these
     * private fields directly, which Java allows because Builder is nested.
     */
    public static class Builder {

        private HeaderProvider headerProvider;
        private ParamProvider paramProvider;
        private DeviceInfo deviceInfo;
        private LocationProvider locationProvider;
        private TokenProvider tokenProvider;
        private Signer signer;
        private FeatureSwitch featureSwitch;
        private String clientId;
        private String appKey;
        private String sessionId;
        private String deviceId;
        private String city;
        private String orderNo;
        private String traceId;
        private long timestamp;
        private String url;
        private Map<String,List<String>> queryParams;
        private KopTracker kopTracker;


    }


}
