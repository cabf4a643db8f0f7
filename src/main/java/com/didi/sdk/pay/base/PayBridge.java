/*
 * Gives payment code one place to read host-app data such as the user token, phone, device id,
 * signature, language and environment, by forwarding each call to a PayProvider that the host
 * sets. Until setProvider is called, or after it is called with null, each getter returns a fixed
 * fallback instead of throwing: an empty string for text, null for the user info, false for
 * isTestEnv, -1 for getEnvType, and a new empty map for map-valued calls. setProvider also hands
 * the same provider to PayProviderHolder, so both refer to one object.
 */
package com.didi.sdk.pay.base;

import android.content.Context;

import com.didi.sdk.util.InstanceRegistry;

import java.util.HashMap;

public class PayBridge {

    /**
     * Null until setProvider runs; every method below checks it before forwarding.
     */
    private PayProvider provider;

    private PayBridge() {
    }

    public static PayBridge getInstance() {
        return InstanceRegistry.getInstance(PayBridge.class);
    }

    public void setProvider(PayProvider provider) {
        this.provider = provider;
        PayProviderHolder.setProvider(provider);
    }

    /**
     * decorate param
     */
    public HashMap<String, Object> decorateParams(HashMap<String, Object> param, Context context) {
        // A null map yields a fresh empty map even when a provider is set, so the provider never
        // receives null here.
        if (param == null) {
            return new HashMap<String, Object>();
        }
        // With no provider the caller's own map object comes back unchanged, not a copy.
        if (provider == null) {
            return param;
        }
        return provider.decorateParams(param, context);
    }

    /**
     * http request app version
     */
    public String getAppVersion(Context context) {
        if (provider == null) {
            return "";
        }
        return provider.getAppVersion(context);
    }

    /**
     * user phone number
     */
    public String getPhone(Context context) {
        if (provider == null) {
            return "";
        }
        return provider.getPhone(context);
    }

    /**
     * user device id
     */
    public String getDeviceId(Context context) {
        if (provider == null) {
            return "";
        }
        return provider.getDeviceId(context);
    }

    /**
     * user token
     */
    public String getUserToken() {
        if (provider == null) {
            return "";
        }
        return provider.getUserToken();
    }

    /**
     * clear user session
     */
    public void clearSession(Context context) {
        // With no provider the call does nothing.
        if (provider == null) {
            return;
        }
        provider.clearSession(context);
    }

    /**
     * path param signature
     */
    public String getSignature(Context context) {
        if (null == provider) {
            return "";
        }
        return provider.getSignature(context);
    }

    /**
     * apk channelid
     */
    public String getChannelId(Context context) {
        if (null == provider) {
            return "";
        }
        return provider.getChannelId(context);
    }

    /**
     * app key
     */
    public String getAppKey(Context context) {
        if (null == provider) {
            return "";
        }
        return provider.getAppKey(context);
    }

    /**
     * user language setting
     */
    public String getLanguage(Context context) {
        if (null == provider) {
            return "";
        }
        return provider.getLanguage(context);
    }

    /**
     * user info
     */
    public Object getUserInfo() {
        if (null == provider) {
            return null;
        }
        return provider.getUserInfo();
    }

    /**
     * user city id setting
     */
    public String getCityId() {
        if (null == provider) {
            return "";
        }
        return provider.getCityId();
    }

    public boolean isTestEnv() {
        if (null == provider) {
            return false;
        }
        return provider.isTestEnv();
    }

    /**
     * get env type
     */
    public int getEnvType() {
        if (null == provider) {
            // The -1 fallback appears only when no provider is set; provider values pass through
            // unchanged.
            return -1;
        }
        return provider.getEnvType();
    }

    /**
     * get extra params
     */
    public HashMap<String, Object> getExtraParams(Context context) {
        if (null == provider) {
            // A new map is built on each call, so a caller may fill it without affecting later
            // calls.
            return new HashMap<String, Object>();
        }
        return provider.getExtraParams(context);
    }

    /**
     * get header params
     */
    public HashMap<String, Object> getHeaderParams(Context context) {
        if (null == provider) {
            return new HashMap<String, Object>();
        }
        return provider.getHeaderParams(context);
    }

    /**
     * Implemented by the host app and passed to setProvider; each PayBridge method forwards to the
     * method of the same name here with the same arguments.
     */
    public interface PayProvider {

        int getPlatformId();

        String getUserToken();

        String getPhone(Context context);

        String getDeviceId(Context context);

        double getLongitude();

        double getLatitude();

        String getSignature(Context context);

        String getChannelId(Context context);

        String getAppKey(Context context);

        String getLanguage(Context context);

        String getAppVersion(Context context);

        Object getUserInfo();

        String getCityId();

        boolean isTestEnv();

        int getEnvType();

        HashMap<String, Object> getHeaderParams(Context context);

        HashMap<String, Object> getExtraParams(Context context);

        HashMap<String, Object> decorateParams(HashMap<String, Object> param, Context context);

        void clearSession(Context context);
    }

}
