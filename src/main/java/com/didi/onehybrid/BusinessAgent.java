/*
 * Subclasses must answer isWhiteUrl and getUserPhone; the hooks from isOfflineOpen to
 * beforeInvokeJSMethod default to false, null, the url unchanged or doing nothing. The only state
 * is the context given at construction and a CacheConfig set from outside.
 */
package com.didi.onehybrid;

import android.content.Context;

import com.didi.onehybrid.business.core.WebDelegate;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.model.ThirdPageReminderData;

import java.util.List;
import java.util.Map;

/**
 * What the host app tells the web container: trusted urls, the user, headers and queries that its
 * pages get, and hooks around bridge calls. Unset answers keep the container's defaults.
 */
public abstract class BusinessAgent {

    /**
     * Held from construction; the hooks that take a context get their own argument, which may be a
     * different one.
     */
    protected final Context context;
    private CacheConfig cacheConfig;

    public BusinessAgent(Context context) {
        this.context = context;
    }

    public abstract boolean isWhiteUrl(Context context, String url);

    public abstract String getUserPhone();

    /**
     * Off unless a subclass returns true.
     */
    public boolean isOfflineOpen() {
        return false;
    }

    public boolean shouldIntercept(Context context, String url) {
        return false;
    }

    public void refreshAppLocale(Context context) {
    }

    public String getBusinessUA() {
        return null;
    }

    public Map<String, String> getCommonHeaders() {
        return null;
    }

    /**
     * By default the url comes back untouched, so pages get no extra query.
     */
    public String addCommonQuery(String url) {
        return url;
    }

    public List<String> getWhiteHost() {
        return null;
    }

    public String hostInterceptUrl() {
        return null;
    }

    public boolean shouldInterceptThirdUrl() {
        return false;
    }

    public ThirdPageReminderData getThirdPageReminderData(Context context) {
        return null;
    }

    public WebDelegate.ThirdHostInterceptListener getHostInterceptListener() {
        return null;
    }

    public void beforeInvokeJSMethod(String moduleName, String functionName, String args, CallbackFunction callback) {
    }

    /**
     * Null until setCacheConfig is called.
     */
    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /**
     * Which resources the web cache leaves alone.
     */
    public static class CacheConfig {
        /**
         * Both flags are fixed at construction; to change the cache rules, set a new CacheConfig.
         */
        private final boolean ignoreHtml;
        private final boolean blockImage;

        public CacheConfig(boolean ignoreHtml, boolean blockImage) {
            this.ignoreHtml = ignoreHtml;
            this.blockImage = blockImage;
        }

        public boolean isIgnoreHtml() {
            return ignoreHtml;
        }

        public boolean needBlockImage() {
            return blockImage;
        }
    }
}
