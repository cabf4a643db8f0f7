/*
 * Keeps per-module network environment settings in the storage service under keys of the form
 * "<key>-<productId>". It resolves a module's HostProvider from the list SpiUtil loads for that
 * productId. getEnvName reads the stored environment only in debug builds and otherwise always
 * answers Online. getHostProvider matches that name against each provider, and isTest builds on
 * getHostProvider. Loaded provider lists are cached in memory per productId. attachContext must
 * run before getEnvName, because the debug check uses the stored context.
 */
package com.didi.bike.ammox.biz.env;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.CommonUtil;
import com.didi.bike.utils.SpiUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 网络环境
 */
@SuppressWarnings("ALL")
@ServiceProvider(value = NetworkEnvService.class, priority = 2)
public class NetworkEnvServiceImpl implements NetworkEnvService {

    public static final String HOST_CONFIG = "host_config";
    public static final String CONFIG_ONLINE = "Online";
    public static final String CONFIG_PRE_ONLINE = "PreOnline";
    public static final String CONFIG_STABLE = "Stable";
    public static final String CONFIG_TEST = "Test";
    public static final String CONFIG_OSIM = "OSim";
    public static final String CONFIG_MOCK = "Mock";
    private int mConfigCount = 0;

    private Context mContext;


    public static final String DEFAULT_HOST_CONFIG_NAME = CONFIG_ONLINE;
    public static final String KEY_OSIM_NODE_NAME = "key_osim_node_name";
    public static final String KEY_OSIM_NODE_VALUE = "key_osim_node_value";

    /**
     * Provider lists keyed by productId; filled only for non-empty ids, so a null or empty id
     * reloads the list on every lookup.
     */
    private Map<String, Iterable<HostProvider>> cache = new HashMap<>();


    public NetworkEnvServiceImpl() {
    }

    @Override
    public void attachContext(Context context) {
        mContext = context;
    }

    @Override
    public void onDetach() {

    }


    @Override
    public void setCurrentEnv(String envName, String productId) {
        // For example, productId "bike" stores under "host_config-bike"; the value only takes
        // effect in debug builds, because getEnvName ignores it otherwise.
        AmmoxTechService.getStorageService().putString(HOST_CONFIG + "-" + productId, envName);
    }

    @Override
    public String getEnvName(String productId) {
        String envName = CONFIG_ONLINE;
        if (CommonUtil.isDebugBuild(mContext)) {
            // Falls back to Online when nothing has been saved for this productId.
            envName = AmmoxTechService.getStorageService().getString(HOST_CONFIG + "-" + productId, DEFAULT_HOST_CONFIG_NAME);
        }
        return envName;
    }

    @Override
    public void setOSimNodeName(String snapShot, String productId) {
        AmmoxTechService.getStorageService().putString(KEY_OSIM_NODE_NAME + "-" + productId, snapShot);
    }

    @Override
    public String getOSimNodeName(String productId) {
        return AmmoxTechService.getStorageService().getString(KEY_OSIM_NODE_NAME + "-" + productId, "");
    }

    @Override
    public void setOSimNodeValue(String snapShot, String productId) {
        AmmoxTechService.getStorageService().putString(KEY_OSIM_NODE_VALUE + "-" + productId, snapShot);
    }

    @Override
    public String getOSimNodeValue(String productId) {
        return AmmoxTechService.getStorageService().getString(KEY_OSIM_NODE_VALUE + "-" + productId, "");
    }

    @Override
    public HostProvider getHostProvider(String productId) {

        String envName = getEnvName(productId);
        HostProvider defaultProvider = null;
        Iterable<HostProvider> hostProviders = getHostProviderList(productId);
        // A name match returns at once; if none matches, the last provider named Online seen is
        // returned, or null if there is none. For example, stored "Test" with providers Online and
        // Stable yields Online.
        for (HostProvider config : hostProviders) {
            if (config.getName().equals(envName)) {
                return config;
            } else if (config.getName().equals(DEFAULT_HOST_CONFIG_NAME)) {
                defaultProvider = config;
            }
        }
        return defaultProvider;
    }


    private Iterable<HostProvider> getHostProviderList(String productId) {
        if (cache.containsKey(productId)) {
            return cache.get(productId);
        }

        Iterable<HostProvider> hostProviders = SpiUtil.loadList(HostProvider.class, productId);
        if (!TextUtils.isEmpty(productId)) {
            cache.put(productId, hostProviders);
        }
        return hostProviders;
    }

    @Override
    public boolean isTest(String productId) {
        HostProvider config = getHostProvider(productId);
        if (config == null) {
            // With no provider found, the module is treated as a test environment.
            return true;
        }
        return config.isTest();
    }

}
