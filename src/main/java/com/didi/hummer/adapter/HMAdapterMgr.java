/*
 * A single shared registry that hands out the HTTP, WebSocket, image loader, storage, location and
 * navigator adapters for the SDK. Each getter looks up its adapter by key in the matching map of
 * the HummerConfig given to setConfig, and builds a new default implementation when nothing
 * matches. setConfig must run before any getter, because every getter reads a map from config.
 */
package com.didi.hummer.adapter;

import android.text.TextUtils;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.adapter.http.IHttpAdapter;
import com.didi.hummer.adapter.http.impl.DefaultHttpAdapter;
import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer.adapter.imageloader.impl.DefaultImageLoaderAdapter;
import com.didi.hummer.adapter.location.ILocationAdapter;
import com.didi.hummer.adapter.location.impl.DefaultLocationAdapter;
import com.didi.hummer.adapter.navigator.INavigatorAdapter;
import com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer.adapter.storage.IStorageAdapter;
import com.didi.hummer.adapter.storage.impl.DefaultStorageAdapter;
import com.didi.hummer.adapter.websocket.IWebSocketAdapter;
import com.didi.hummer.adapter.websocket.impl.DefaultWebSocketAdapter;

import java.util.Map;

public class HMAdapterMgr {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private volatile static HMAdapterMgr instance;
    private HummerConfig config;

    private HMAdapterMgr() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static HMAdapterMgr getInstance() {
        if (instance == null) {
            synchronized (HMAdapterMgr.class) {
                if (instance == null) {
                    instance = new HMAdapterMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Replacing the config changes what later getter calls find; adapters already returned are
     * unaffected.
     */
    public void setConfig(HummerConfig config) {
        this.config = config;
    }

    public IHttpAdapter getHttpAdapter() {
        // A null key makes findAdapter fall back to the SDK default key, so this returns whatever
        // is registered under that key.
        return getHttpAdapter(null);
    }

    public IHttpAdapter getHttpAdapter(String domain) {
        IHttpAdapter adapter = findAdapter(domain, config.getHttpAdapterMap());
        if (adapter == null) {
            // The default is built anew on every call that finds no match, so callers never share
            // it.
            adapter = new DefaultHttpAdapter();
        }
        return adapter;
    }

    public IWebSocketAdapter getWebSocketAdapter() {
        return getWebSocketAdapter(null);
    }

    public IWebSocketAdapter getWebSocketAdapter(String url) {
        IWebSocketAdapter adapter = findAdapter(url, config.getWebSocketAdapterMap());
        if (adapter == null) {
            adapter = new DefaultWebSocketAdapter();
        }
        return adapter;
    }

    public IImageLoaderAdapter getImageLoaderAdapter() {
        return getImageLoaderAdapter(null);
    }

    public IImageLoaderAdapter getImageLoaderAdapter(String servant) {
        IImageLoaderAdapter adapter = findAdapter(servant, config.getImageLoaderAdapterMap());
        if (adapter == null) {
            adapter = new DefaultImageLoaderAdapter();
        }
        return adapter;
    }

    public IStorageAdapter getStorageAdapter() {
        return getStorageAdapter(null);
    }

    public IStorageAdapter getStorageAdapter(String servant) {
        IStorageAdapter adapter = findAdapter(servant, config.getStorageAdapterMap());
        if (adapter == null) {
            adapter = new DefaultStorageAdapter();
        }
        return adapter;
    }

    public ILocationAdapter getLocationAdapter() {
        return getLocationAdapter(null);
    }

    public ILocationAdapter getLocationAdapter(String servant) {
        ILocationAdapter adapter = findAdapter(servant, config.getLocationAdapterMap());
        if (adapter == null) {
            adapter = new DefaultLocationAdapter();
        }
        return adapter;
    }

    public INavigatorAdapter getNavigatorAdapter() {
        return getNavigatorAdapter(null);
    }

    public INavigatorAdapter getNavigatorAdapter(String servant) {
        INavigatorAdapter adapter = findAdapter(servant, config.getNavigatorAdapterMap());
        if (adapter == null) {
            adapter = new DefaultNavigatorAdapter();
        }
        return adapter;
    }

    /**
     * 按key查找适配器，key为空时使用SDK默认的key
     */
    private <T> T findAdapter(String key, Map<String, T> adapterMap) {
        T adapter = null;
        // A null or empty key is swapped for the SDK key, so getHttpAdapter(null) and
        // getHttpAdapter("") look up the same entry.
        if (TextUtils.isEmpty(key)) {
            key = "_HummerSDK_";
        }
        // A null map yields null, which sends the caller to its default adapter.
        if (adapterMap != null) {
            // Keys are compared with equals one by one, so lookup is exact and case-sensitive;
            // "Api" does not match "api".
            for (String key2 : adapterMap.keySet()) {
                if (key.equals(key2)) {
                    adapter = adapterMap.get(key2);
                    break;
                }
            }
        }
        return adapter;
    }

}
