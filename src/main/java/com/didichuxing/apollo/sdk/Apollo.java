package com.didichuxing.apollo.sdk;

import android.content.Context;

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

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the feature-toggle client of the maker's configuration server, which this build
 * can't reach: no toggle has been delivered, so each is off (or at the caller's default) and its
 * experiment gives the defaults. A refresh finds nothing new, marks the client ready and tells the
 * listeners.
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

    private Apollo() {
    }

    /**
     * Loads the cached toggles (none are cached: nothing was ever delivered) and tells the
     * cache-loaded listeners.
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

    /** What each refresh's request would carry; the event listener hears of it at each refresh. */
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
     * Nothing is fetched; the client becomes ready and the listeners hear of it (the event listener
     * of the parameters the request would have carried).
     */
    public static void checkUpdate() {
        checkUpdate(null);
    }

    /** A refresh whose request also carries the extra parameters. */
    private static void checkUpdate(Map<String, String> extraParams) {
        if (!sEnabled) {
            return;
        }
        sReady = true;
        EventListener eventListener = sEventListener;
        ILogDelegate logDelegate = sLogDelegate;
        RequestParamsProvider provider = sParamsProvider;
        if ((eventListener != null || logDelegate != null) && provider != null) {
            Map<String, String> params = requestParams(provider);
            Map<String, String> providerParams = sExtraParams;
            if (providerParams != null) {
                params.putAll(providerParams);
            }
            if (extraParams != null) {
                params.putAll(extraParams);
            }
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
     * The toggle of the name; one not put here is off, with an empty experiment.
     */
    public static Toggle getToggle(String name) {
        return new EmptyToggle(name, false);
    }

    public static Toggle getToggle(String name, boolean defaultAllow) {
        return new EmptyToggle(name, defaultAllow);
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
