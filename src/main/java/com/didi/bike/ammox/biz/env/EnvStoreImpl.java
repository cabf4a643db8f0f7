/*
 * Chooses the environment config a product runs against. getHostConfig gives the selected host
 * name, loadConfigs gives the product's EnvConfig services, and findConfig matches the two by base
 * URL. isEnabled and the EnvStore aliases all go through findConfig. So each call reads the host
 * selection again, while a non-empty key's config list comes from the cache after its first load.
 */
package com.didi.bike.ammox.biz.env;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.services.env.EnvironmentService;
import com.didi.bike.utils.AppDebugUtils;
import com.didi.bike.utils.ServiceUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.HashMap;
import java.util.Map;

@ServiceInfo(priority = 2)
public class EnvStoreImpl implements EnvStore, EnvironmentService {

    private int version = 0;
    /**
     * Config lists by product key, filled on first lookup and never cleared. Empty or null keys
     * are never stored.
     */
    private Map<String, Iterable<EnvConfig>> configCache = new HashMap<>();
    private Context context;

    @Override
    public void init2(Context context) {
        this.context = context;
    }

    /** The shell's services find this store as their EnvironmentService, through ServiceManager. */
    @Override
    public void init(Context context) {
        init2(context);
    }

    @Override
    public EnvConfig getEnv(String product) {
        return findConfig(product);
    }

    @Override
    public String getHostConfig(String key) {
        // Only debuggable builds honour a stored selection, defaulting to "Online"; other builds
        // always get "Online" whatever is stored.
        if (AppDebugUtils.isDebuggable(context)) {
            String value = TechServices.getTraceService().getString("host_config-" + key, "Online");
            return value;
        } else {
            return "Online";
        }
    }

    @Override
    public String getNodeValue(String key) {
        // Read in every build, debuggable or not, and "" when nothing is stored.
        String value = TechServices.getTraceService().getString("key_osim_node_value-" + key, "");
        return value;
    }


    @Override
    public EnvConfig findConfig(String key) {
        String baseUrl = getHostConfig(key);
        EnvConfig fallback = null;
        Iterable<EnvConfig> services = loadConfigs(key);
        for (EnvConfig service : services) {

            // An exact match returns at once. For example, with host "Test" and configs [Online,
            // Test], Online is kept as fallback and Test is returned.
            if (service.getBaseUrl().equals(baseUrl)) {
                return service;
            }

            // the "Online" config is used when no config matches the selected host
            if (service.getBaseUrl().equals("Online")) {
                fallback = service;
            }
        }
        // Null when no config matches the host and none has base URL "Online".
        return fallback;
    }

    private Iterable<EnvConfig> loadConfigs(String key) {
        if (configCache.containsKey(key)) {
            return configCache.get(key);
        }
        Iterable<EnvConfig> configs = ServiceUtils.getServicesByName(EnvConfig.class, key);
        // Lists for empty or null keys are fetched again on every call rather than cached.
        if (TextUtils.isEmpty(key)) {
            return configs;
        }
        configCache.put(key, configs);
        return configs;
    }

    @Override
    public boolean isEnabled(String key) {
        EnvConfig env = findConfig(key);
        if (env == null) {
            // A product with no config at all counts as enabled; otherwise the config's debug flag
            // decides.
            return true;
        }

        return env.isDebug();
    }
}
