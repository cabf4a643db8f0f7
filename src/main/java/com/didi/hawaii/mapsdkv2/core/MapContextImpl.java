/*
 * Bundles the application context, a Resources built over it and this instance, and the HTTP
 * client behind MapContext. Instances come only from create.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

final class MapContextImpl implements MapContext {
    private GLHttpClient mHttpClient;
    private final Context mAndroidContext;
    private final Resources mResources;

    /**
     * The constructor leaves both of these null.
     */
    DefaultEGLContextFactory mHostEGLContextFactory;
    String mConfigPath;

    private MapContextImpl(Context context, GLHttpClient httpClient) {
        // Keeping the application context means an Activity passed in is not retained.
        this.mAndroidContext = context.getApplicationContext();
        this.mResources = new Resources(mAndroidContext, this);
        this.mHttpClient = httpClient;
    }

    static MapContextImpl create(Context androidContext, GLHttpClient httpClient) {
        return new MapContextImpl(androidContext, httpClient);
    }

    @Override
    public Context getAndroidContext() {
        return this.mAndroidContext;
    }

    @Override
    public Resources getResources() {
        return this.mResources;
    }

    @Override
    public GLHttpClient getHttpClient() {
        return this.mHttpClient;
    }
}
