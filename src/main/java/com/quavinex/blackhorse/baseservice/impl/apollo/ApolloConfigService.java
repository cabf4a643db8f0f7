/*
 * Serves the StorageService interface from two backends. Lookups by domain and key read Apollo
 * toggles and their experiment params, while lookups by plain key go to the app's KeyValueStorage.
 * init must run first because save and localStore both use the stored context. save configures and
 * enables the Apollo SDK, with request params drawn from the login and map services, a ten-minute
 * auto-refresh and a state listener; update asks for a refresh. Each Apollo state change notifies
 * every registered StorageListener and then resets the Omega toggle service.
 */
package com.quavinex.blackhorse.baseservice.impl.apollo;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.KeyValueStorage;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloOptions;
import com.didichuxing.apollo.sdk.RequestParamsProvider;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.apollo.sdk.callback.OnStateChangedListener;
import com.didichuxing.apollo.sdk.event.EventListener;
import com.didichuxing.apollo.sdk.event.ParamsEvent;
import com.didichuxing.apollo.sdk.event.ToggleEvent;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.omega.OmegaToggleServiceImpl;
import com.didichuxing.omega.sdk.init.OmegaConfigurator;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.data.http.BackendHost;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.Map;
import java.util.Vector;

@ServiceInfo
public class ApolloConfigService implements StorageService {
    /**
     * Listeners are notified in registration order on each Apollo state change; a listener added
     * twice is notified twice.
     */
    private Vector<StorageListener> listeners = new Vector<StorageListener>();
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }


    /**
     * True only when the toggle exists and is allowed; its params are not consulted.
     */
    @Override
    public boolean hasKey(final String domain) {
        Toggle config = Apollo.getToggle(domain);
        return null != config && config.isAllowed();
    }

    /**
     * Stores nothing. It returns the boolean param named by the second argument from the toggle
     * named by the first. It returns false when the toggle is missing or not allowed, or when the
     * param is absent.
     */
    @Override
    public boolean putString(final String s, final String s1) {
        Toggle config = Apollo.getToggle(s);
        return null != config && config.isAllowed() && config.getExperiment().getParam(s1, false);
    }

    /**
     * -1 covers three cases: a missing toggle, a disallowed toggle and an absent param. None of
     * them can be told apart from a param whose real value is -1.
     */
    @Override
    public int getInt(String domain, final String key) {
        Toggle config = Apollo.getToggle(domain);

        if (null == config) {
            return -1;
        } else if (config.isAllowed()) {
            return config.getExperiment().getParam(key, -1);
        } else {
            return -1;
        }
    }

    /**
     * Returns null when the toggle is missing or not allowed, but "" when the toggle is allowed
     * and only the param is absent, so callers can tell the two apart.
     */
    @Override
    public String getString(String domain, String key) {
        Toggle config = Apollo.getToggle(domain);

        if (null == config) {
            return null;
        } else if (config.isAllowed()) {
            return config.getExperiment().getParam(key, "");
        } else {
            return null;
        }
    }

    /**
     * Follows the same -1 convention as getInt, cast to float.
     */
    @Override
    public float getFloat(String domain, final String key) {
        Toggle config = Apollo.getToggle(domain);
        if (null == config) {
            return -1;
        } else if (config.isAllowed()) {
            return (float) config.getExperiment().getParam(key, (float) -1);
        } else {
            return -1;
        }
    }

    /**
     * Both services are looked up once here. The providers below query them each time Apollo asks
     * for a value, so Apollo gets the login and camera state of that moment.
     */
    @Override
    public void save() {
        final MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        final LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        System.out.println("apollo.init===");
        // The server URL is set before init. The SDK is enabled only at the end, after the
        // options, namespace, providers and listeners are in place.
        Apollo.setServerUrl(BackendHost.url("apollo"));
        Apollo.init(context);
        // The same namespace string is passed here and to setNamespace below.
        Apollo.setOptions(new ApolloOptions(context, "hm_passenger_native", new RequestParamsProvider() {
            @Override
            public String getUid() {
                return loginService.getUid();
            }

            @Override
            public String getToken() {
                return loginService.getPhone();
            }

            // Latitude, longitude and both city ids come from the map camera position, not from a
            // device location fix.
            @Override
            public String getLatString() {
                return String.valueOf(mapService.getCameraPosition().latitude);
            }

            @Override
            public String getLngString() {
                return String.valueOf(mapService.getCameraPosition().longitude);
            }

            @Override
            public String getOrderCityId() {
                return String.valueOf(mapService.getCameraPosition().cityId);
            }

            @Override
            public String getLocationCityId() {
                return String.valueOf(mapService.getCameraPosition().cityId);
            }

            @Override
            public String getLang() {
                return "zh";
            }
        }, null));
        Apollo.setNamespace("hm_passenger_native");
        // Only logs each changed param and toggle; StorageListeners are notified only by the state
        // listener below.
        Apollo.setEventListener(new EventListener() {
            @Override
            public void onParamsEvent(ParamsEvent change) {
                for (Map.Entry<String, String> entry : change.entries()) {
                    Logger.log("Apollo", entry.getKey() + " : " + entry.getValue());
                }
            }

            @Override
            public void onToggleEvent(ToggleEvent toggleEvent) {
                Logger.log("Apollo", toggleEvent.getName() + " : " + toggleEvent.getValue());
            }
        });
        // Registers a provider identical to the one passed in ApolloOptions above.
        Apollo.setParamsProvider(new RequestParamsProvider() {
            @Override
            public String getUid() {
                return loginService.getUid();
            }

            @Override
            public String getToken() {
                return loginService.getPhone();
            }

            @Override
            public String getLatString() {
                return String.valueOf(mapService.getCameraPosition().latitude);
            }

            @Override
            public String getLngString() {
                return String.valueOf(mapService.getCameraPosition().longitude);
            }

            @Override
            public String getOrderCityId() {
                return String.valueOf(mapService.getCameraPosition().cityId);
            }

            @Override
            public String getLocationCityId() {
                return String.valueOf(mapService.getCameraPosition().cityId);
            }

            @Override
            public String getLang() {
                return "zh";
            }
        });
        // 10 * 60 * 1000 ms = 600,000 ms, so config refreshes every ten minutes.
        Apollo.setAutoRefresh(true, 10 * 60 * 1000);
        Apollo.setStateListener(new OnStateChangedListener() {
            @Override
            public void onStateChanged() {
                // Every listener is called before the Omega toggle service is replaced, each on
                // the thread that delivers this callback.
                for (StorageListener listener : listeners) {
                    listener.onChanged();
                }
                //更新后初始化omega
                OmegaConfigurator.setToggleService(context, new OmegaToggleServiceImpl());
            }
        });
        Apollo.setEnabled(true);
    }

    @Override
    public void update() {
        // Requests fresh config outside the ten-minute auto-refresh cycle.
        Apollo.refresh();
    }

    @Override
    public void addListener(StorageListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(StorageListener listener) {
        listeners.remove(listener);
    }

    // Values that are not switches live in the app's key-value store.

    private KeyValueStorage localStore() {
        // The store is looked up again on every call rather than cached, and the lookup needs the
        // context set by init.
        return ServiceManager.getInstance().getService(context, KeyValueStorage.class);
    }

    @Override
    public void putInt(String key, int value) {
        localStore().putInt(key, value);
    }

    /**
     * Two String arguments select the Apollo-backed getInt above; a String and an int select this
     * one, which reads the local store.
     */
    @Override
    public int getInt(String key, int defValue) {
        return localStore().getInt(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        localStore().putLong(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        localStore().putBoolean(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return localStore().getBoolean(key, defValue);
    }

    @Override
    public void putObject(String key, Object value) {
        localStore().putObject(key, value);
    }

    @Override
    public <T> T getObject(String key, Class<T> type) {
        return localStore().getObject(key, type);
    }

    @Override
    public void remove(String key) {
        localStore().remove(key);
    }
}
