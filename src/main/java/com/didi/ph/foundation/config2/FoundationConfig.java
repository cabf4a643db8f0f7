/*
 * Carries an app's identity settings (appId, appSecret, encrypted flag, cache timeout, label) plus
 * a set of single-method provider callbacks for per-call values such as token, user id, phone,
 * city ids, language, marker, coordinates and extra params. An instance is built only by the
 * private constructor, which copies every field out of a Builder. Any provider the Builder leaves
 * null is replaced by a lambda that delegates to a static default. So on a constructed config the
 * provider getters return a non-null provider, though the value it supplies may be null or 0.
 */
package com.didi.ph.foundation.config2;

import java.util.Map;

public class FoundationConfig {

    private String appId;
    private String appSecret;
    /**
     * Copied from the Builder, where it starts as true unless changed.
     */
    private boolean encrypted;
    /**
     * Copied from the Builder, where it starts as 10 * 60 * 1000 = 600000.
     */
    private long cacheTimeout;
    private String label;
    private TokenProvider tokenProvider;
    private UserIdProvider userIdProvider;
    private PhoneProvider phoneProvider;
    private CityIdProvider cityIdProvider;
    private OrderCityIdProvider orderCityIdProvider;
    private LanguageProvider languageProvider;
    private MarkerProvider markerProvider;
    private LatitudeProvider latitudeProvider;
    private LongitudeProvider longitudeProvider;
    private ExtraParamsProvider extraParamsProvider;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public TokenProvider getTokenProvider() {
        return tokenProvider;
    }

    public UserIdProvider getUserIdProvider() {
        return userIdProvider;
    }

    public PhoneProvider getPhoneProvider() {
        return phoneProvider;
    }

    public CityIdProvider getCityIdProvider() {
        return cityIdProvider;
    }

    public OrderCityIdProvider getOrderCityIdProvider() {
        return orderCityIdProvider;
    }

    public LanguageProvider getLanguageProvider() {
        return languageProvider;
    }

    public LatitudeProvider getLatitudeProvider() {
        return latitudeProvider;
    }

    public LongitudeProvider getLongitudeProvider() {
        return longitudeProvider;
    }

    public ExtraParamsProvider getExtraParamsProvider() {
        return extraParamsProvider;
    }

    /**
     * Providers are checked one by one: a Builder provider that is set is kept as is, and a null
     * one becomes a lambda calling the matching static default. For example, with no city
     * provider, getCityIdProvider().getCityId() calls defaultCityId and yields 0, and
     * getTokenProvider().getToken() yields null.
     */
    private FoundationConfig(Builder builder) {
        appId = builder.appId;
        appSecret = builder.appSecret;
        encrypted = builder.encrypted;
        cacheTimeout = builder.cacheTimeout;
        label = builder.label;
        tokenProvider = builder.tokenProvider != null ? builder.tokenProvider : () -> defaultToken();
        userIdProvider = builder.userIdProvider != null ? builder.userIdProvider : () -> defaultUserId();
        phoneProvider = builder.phoneProvider != null ? builder.phoneProvider : () -> defaultPhone();
        cityIdProvider = builder.cityIdProvider != null ? builder.cityIdProvider : () -> defaultCityId();
        orderCityIdProvider = builder.orderCityIdProvider != null ? builder.orderCityIdProvider : () -> defaultOrderCityId();
        languageProvider = builder.languageProvider != null ? builder.languageProvider : () -> defaultLanguage();
        markerProvider = builder.markerProvider != null ? builder.markerProvider : () -> defaultMarker();
        latitudeProvider = builder.latitudeProvider != null ? builder.latitudeProvider : () -> defaultLatitude();
        longitudeProvider = builder.longitudeProvider != null ? builder.longitudeProvider : () -> defaultLongitude();
        extraParamsProvider = builder.extraParamsProvider != null ? builder.extraParamsProvider : () -> defaultExtraParams();
    }

    /**
     * The defaults answer null for every String and Map value and 0 for every int and double. So a
     * caller that gets 0 from a city or coordinate provider cannot tell an unset provider from a
     * supplied zero.
     */
    private static String defaultToken() {
        return null;
    }

    private static String defaultUserId() {
        return null;
    }

    private static String defaultPhone() {
        return null;
    }

    private static int defaultCityId() {
        return 0;
    }

    private static int defaultOrderCityId() {
        return 0;
    }

    private static String defaultLanguage() {
        return null;
    }

    private static String defaultMarker() {
        return null;
    }

    private static double defaultLatitude() {
        return 0;
    }

    private static double defaultLongitude() {
        return 0;
    }

    /**
     * Returns a raw Map; the ExtraParamsProvider lambda built on it still compiles through Java's
     * unchecked conversion to Map<String, String>.
     */
    private static Map defaultExtraParams() {
        return null;
    }

    /**
     * Each provider interface has one abstract method, which is what lets the constructor supply
     * its defaults as lambdas.
     */
    public interface TokenProvider {
        String getToken();
    }

    public interface UserIdProvider {
        String getUserId();
    }

    public interface PhoneProvider {
        String getPhone();
    }

    public interface CityIdProvider {
        int getCityId();
    }

    public interface OrderCityIdProvider {
        int getOrderCityId();
    }

    public interface LanguageProvider {
        String getLanguage();
    }

    public interface MarkerProvider {
        String getMarker();
    }

    public interface LatitudeProvider {
        double getLatitude();
    }

    public interface LongitudeProvider {
        double getLongitude();
    }

    public interface ExtraParamsProvider {
        Map<String, String> getExtraParams();
    }

    /**
     * Holds pending values that the private FoundationConfig constructor reads field by field.
     * Provider slots left null here are filled with defaults there, while appId, appSecret and
     * label pass through as null.
     */
    public static class Builder {

        private String appId;
        private String appSecret;
        private boolean encrypted = true;
        private long cacheTimeout = 10 * 60 * 1000;
        private String label;
        private TokenProvider tokenProvider;
        private UserIdProvider userIdProvider;
        private PhoneProvider phoneProvider;
        private CityIdProvider cityIdProvider;
        private OrderCityIdProvider orderCityIdProvider;
        private LanguageProvider languageProvider;
        private MarkerProvider markerProvider;
        private LatitudeProvider latitudeProvider;
        private LongitudeProvider longitudeProvider;
        private ExtraParamsProvider extraParamsProvider;

    }

}
