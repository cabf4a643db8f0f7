package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.apollo.sdk.callback.AsyncToggleCallback;
import com.didichuxing.apollo.sdk.callback.AsyncToggleResult;
import com.didichuxing.apollo.sdk.callback.OnCompleteListener;
import com.didichuxing.apollo.sdk.callback.OnStateChangedListener;
import com.didichuxing.apollo.sdk.event.EventListener;
import com.didichuxing.apollo.sdk.event.ParamsEvent;
import com.didichuxing.apollo.sdk.log.ApolloLog;
import com.didichuxing.apollo.sdk.log.ILogDelegate;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the feature-toggle client of the maker's configuration server: a refresh asks the
 * server at the address set (the backend stand-in, whose toggle server holds the toggles that are on,
 * each with its experiment's parameters) and keeps, in memory, the toggles it delivers; then it marks
 * the client ready and tells the listeners on the main thread. A toggle not delivered is off (or at
 * the caller's default) and its experiment gives the defaults; an unreachable server changes nothing.
 */
public final class Apollo {
    private static final CopyOnWriteArrayList<OnCompleteListener> COMPLETE = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<OnStateChangedListener> STATE = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<OnToggleStateChangeListener> TOGGLE_STATE = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<OnCacheLoadedListener> CACHE_LOADED = new CopyOnWriteArrayList<>();
    private static final IApollo REFRESHER = new IApollo() {
        @Override
        public void checkUpdate() {
            Apollo.checkUpdate();
        }
    };

    private static volatile Context sContext;
    private static volatile String sNamespace;
    private static volatile String sServerUrl;
    private static volatile boolean sEnabled = true;
    private static volatile boolean sStarted;
    private static volatile boolean sReady;
    private static volatile boolean sCacheLoaded;
    private static volatile RequestParamsProvider sParamsProvider;
    private static volatile EventListener sEventListener;
    private static volatile ILogDelegate sLogDelegate;
    private static volatile Map<String, String> sExtraParams;
    /** The toggles the last refresh delivered, by name. */
    private static volatile Map<String, Toggle> sToggles = Collections.emptyMap();

    private Apollo() {
    }

    /**
     * Loads the cached toggles (none are cached: the client keeps what a refresh delivers in memory
     * only) and tells the cache-loaded listeners.
     */
    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        if (!sCacheLoaded) {
            sCacheLoaded = true;
            for (OnCacheLoadedListener listener : CACHE_LOADED) {
                listener.onCacheAlreadyLoaded();
            }
        }
    }

    /** Context, namespace, request parameters and event listener in one. */
    public static void setOptions(ApolloOptions options) {
        setNamespace(options.getNamespace());
        setParamsProvider(options.getParamsProvider());
        if (options.getEventListener() != null) {
            setEventListener(options.getEventListener());
        }
        init(options.getContext());
    }

    public static void setNamespace(String namespace) {
        sNamespace = namespace;
    }

    public static String getNamespace() {
        return sNamespace;
    }

    public static void setServerUrl(String url) {
        sServerUrl = url;
    }

    public static void setServerHost(String host) {
        sServerUrl = host;
    }

    /** What each refresh's request carries; the event listener hears of it at each refresh. */
    public static void setParamsProvider(RequestParamsProvider provider) {
        sParamsProvider = provider;
    }

    /** Other name of {@link #setParamsProvider}, with the phone number too. */
    public static void setUserInfoDelegate(IUserInfoDelegate delegate) {
        setParamsProvider(delegate);
    }

    /** Puts the provider's context, namespace, user's data and extra request parameters in force. */
    public static void setDataProvider(DataProvider provider) {
        init(provider.getContext());
        setNamespace(provider.getNamespace());
        if (provider.getUserInfo() != null) {
            setParamsProvider(provider.getUserInfo());
        }
        sExtraParams = provider.getExtraParams();
    }

    /** Takes the log of each refresh: the parameters its request carries. */
    public static void setLogDelegate(ILogDelegate delegate) {
        sLogDelegate = delegate;
    }

    public static void setEventListener(EventListener listener) {
        sEventListener = listener;
    }

    /** Other name of {@link #addOnStateChangedListener}. */
    public static void setStateListener(OnStateChangedListener listener) {
        addOnStateChangedListener(listener);
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setAutoRefresh(boolean autoRefresh, long intervalMillis) {
        enableLooper(autoRefresh, intervalMillis);
    }

    public static void enableLooper(boolean enable, long intervalMillis) {
        ApolloLooper looper = ApolloLooper.getInstance(REFRESHER);
        if (enable) {
            looper.setInterval(intervalMillis);
            looper.startup();
        } else {
            looper.shutdown();
        }
    }

    public static void startup(boolean refresh) {
        sStarted = true;
        if (refresh) {
            refresh();
        }
    }

    public static void refresh() {
        checkUpdate();
    }

    /**
     * Fetches the toggles on a worker thread; then the client keeps them, becomes ready and the
     * listeners hear of it (the event listener of the parameters the request carried).
     */
    public static void checkUpdate() {
        checkUpdate(null);
    }

    /** A refresh whose request also carries the extra parameters. */
    private static void checkUpdate(Map<String, String> extraParams) {
        if (!sEnabled) {
            return;
        }
        RequestParamsProvider provider = sParamsProvider;
        final Map<String, String> params = provider != null ? requestParams(provider) : new LinkedHashMap<String, String>();
        Map<String, String> providerParams = sExtraParams;
        if (providerParams != null) {
            params.putAll(providerParams);
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        final String serverUrl = sServerUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, Toggle> toggles = fetch(serverUrl, params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (toggles != null) {
                            sToggles = toggles;
                        }
                        updated(params);
                    }
                });
            }
        }, "apollo-refresh").start();
    }

    /** The toggles the server delivers for the request's parameters, or null when it can't be reached. */
    private static Map<String, Toggle> fetch(String serverUrl, Map<String, String> params) {
        if (serverUrl == null) {
            return null;
        }
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    query.append(query.length() == 0 ? "?" : "&").append(param.getKey()).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Map<String, Map<String, Object>> delivered;
            try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                delivered = new Gson().fromJson(in, new TypeToken<Map<String, Map<String, Object>>>() { }.getType());
            } finally {
                connection.disconnect();
            }
            if (delivered == null) {
                return null;
            }
            Map<String, Toggle> toggles = new HashMap<>();
            for (Map.Entry<String, Map<String, Object>> toggle : delivered.entrySet()) {
                toggles.put(toggle.getKey(), new Toggle(toggle.getKey(), true, toggle.getValue()));
            }
            return toggles;
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /** The client is ready: the listeners hear of the refresh. */
    private static void updated(Map<String, String> params) {
        sReady = true;
        EventListener eventListener = sEventListener;
        ILogDelegate logDelegate = sLogDelegate;
        if (sParamsProvider != null) {
            if (eventListener != null) {
                eventListener.onParamsEvent(new ParamsEvent(params));
            }
            if (logDelegate != null) {
                logDelegate.saveLog(new ApolloLog(params));
            }
        }
        for (OnCompleteListener listener : COMPLETE) {
            listener.onComplete();
        }
        for (OnStateChangedListener listener : STATE) {
            listener.onStateChanged();
        }
        for (OnToggleStateChangeListener listener : TOGGLE_STATE) {
            listener.onStateChanged();
        }
    }

    /** The parameters a toggle request carries, read from the provider. */
    private static Map<String, String> requestParams(RequestParamsProvider provider) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ns", sNamespace);
        params.put("uid", provider.getUid());
        params.put("token", provider.getToken());
        params.put("lat", provider.getLatString());
        params.put("lng", provider.getLngString());
        params.put("city", provider.getOrderCityId());
        params.put("location_cityid", provider.getLocationCityId());
        params.put("lang", provider.getLang());
        if (provider instanceof IUserInfoDelegate) {
            params.put("phone", ((IUserInfoDelegate) provider).getPhone());
        }
        return params;
    }

    public static boolean isReady() {
        return sReady;
    }

    public static boolean isStared() {
        return sStarted;
    }

    /**
     * The toggle of the name as the server delivered it; one not delivered is off, with an empty
     * experiment.
     */
    public static Toggle getToggle(String name) {
        return getToggle(name, false);
    }

    public static Toggle getToggle(String name, boolean defaultAllow) {
        Toggle toggle = sToggles.get(name);
        return toggle != null ? toggle : new EmptyToggle(name, defaultAllow);
    }

    /**
     * Refreshes, with the extra request parameters (may be null), on a worker thread, and then
     * hands the toggle of the name to the callback there; when the refresh has not completed within
     * the connect and read timeouts (ms) together, as with the client disabled, the result holds no
     * toggle.
     */
    public static void getAsyncToggle(final String name, final Map<String, String> extraParams,
                                      final int connectTimeoutMillis, final int readTimeoutMillis,
                                      final AsyncToggleCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CountDownLatch done = new CountDownLatch(1);
                OnCompleteListener listener = new OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        done.countDown();
                    }
                };
                addOnCompleteListener(listener);
                IToggle toggle = null;
                try {
                    checkUpdate(extraParams);
                    long wait = Math.max(0, connectTimeoutMillis) + (long) Math.max(0, readTimeoutMillis);
                    if (done.await(wait, TimeUnit.MILLISECONDS)) {
                        toggle = getToggle(name);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    removeOnCompleteListener(listener);
                }
                if (callback != null) {
                    callback.onResult(new AsyncToggleResult(toggle));
                }
            }
        }, "apollo-async-toggle").start();
    }

    public static void addOnCompleteListener(OnCompleteListener listener) {
        COMPLETE.addIfAbsent(listener);
    }

    public static void removeOnCompleteListener(OnCompleteListener listener) {
        COMPLETE.remove(listener);
    }

    public static void addOnStateChangedListener(OnStateChangedListener listener) {
        STATE.addIfAbsent(listener);
    }

    public static void removeOnStateChangedListener(OnStateChangedListener listener) {
        STATE.remove(listener);
    }

    /** Other name of {@link #addOnStateChangedListener}. */
    public static void addListener(OnStateChangedListener listener) {
        addOnStateChangedListener(listener);
    }

    public static void removeListener(OnStateChangedListener listener) {
        removeOnStateChangedListener(listener);
    }

    public static void addToggleStateChangeListener(OnToggleStateChangeListener listener) {
        TOGGLE_STATE.addIfAbsent(listener);
    }

    /** Told when the cached toggles are loaded; at once when they already are. */
    public static void addCacheLoadedListener(OnCacheLoadedListener listener) {
        CACHE_LOADED.addIfAbsent(listener);
        if (sCacheLoaded) {
            listener.onCacheAlreadyLoaded();
        }
    }

    public static void removeCacheLoadedListener(OnCacheLoadedListener listener) {
        CACHE_LOADED.remove(listener);
    }

    public static void removeToggleStateChangeListener(OnToggleStateChangeListener listener) {
        TOGGLE_STATE.remove(listener);
    }
}
