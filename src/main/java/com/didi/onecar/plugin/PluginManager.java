/*
 * Keeps one process-wide registry of plugin entrances keyed by sid, and creates each entrance
 * lazily through an invoker registered for that sid. queryPluginEntrance returns a cached entrance
 * when there is one. Otherwise it resolves a package name and asks the invoker to build the
 * entrance outside the lock, then caches the result. After one creation attempt a sid is marked
 * invoked, so a null result is not retried. An invoker must be registered for a sid before that
 * sid's first query can produce anything.
 */
package com.didi.onecar.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onecar.plugin.config.ComponentsConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 插件管理者
 */
public final class PluginManager {

    private static final String PLUGIN_NAME_PREFIX = "com.didi.onecar.passenger.plugin.";
    private static final String PLUGIN_NAME_SOFA = "com.didi.onecar.plugin.sofa";

    /**
     * Holds the application context, not the context passed to get, so the singleton does not keep
     * a short-lived context alive.
     */
    private Context mContext;

    /**
     * Entrances by sid; this map's lock also guards mInvoked and is the lock used for lookups in
     * mInvoker.
     */
    private Map<String, IPluginEntrance> mPlugins;
    private Map<String, IPluginInvoker> mInvoker;
    /**
     * Sids whose creation has already been attempted, whether or not it produced an entrance.
     */
    private Map<String, Boolean> mInvoked;
    /**
     * Sid to package-name overrides, preloaded with "sofa"; consulted only when configuration
     * gives no name.
     */
    private Map<String, String> mSpecialPackage;

    private static PluginManager sInstance;

    private PluginManager(Context ctx) {
        mPlugins = new LinkedHashMap<String, IPluginEntrance>();
        mInvoker = new LinkedHashMap<String, IPluginInvoker>();
        mInvoked = new LinkedHashMap<String, Boolean>();
        mSpecialPackage = new LinkedHashMap<String, String>();

        mSpecialPackage.put("sofa", PLUGIN_NAME_SOFA);
        mContext = ctx.getApplicationContext();
    }

    /**
     * Lazy init with a double check; ctx is used only by the first call, and later contexts are
     * ignored.
     */
    public static PluginManager get(Context ctx) {
        if (sInstance == null) {
            synchronized (PluginManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginManager(ctx);
                }
            }
        }
        return sInstance;
    }

    public IPluginEntrance queryPluginEntrance(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        IPluginInvoker invoker;
        synchronized (mPlugins) {
            IPluginEntrance plugin;
            if ((plugin = mPlugins.get(sid)) != null) {
                return plugin;
            }
            // Creation was already tried and gave no entrance, so null is returned without calling
            // the invoker again.
            Boolean invoked = mInvoked.get(sid);
            if (invoked != null && invoked.booleanValue()) {
                return null;
            }
            if (null == (invoker = mInvoker.get(sid))) {
                return null;
            }
        }
        String pkgName;
        // 读取配置文件，获取插件的路径
        pkgName = ComponentsConfig.get().queryPluginPkgName(sid);
        // 配置中的路径优先，其次为注册的插件路径，最后为默认前缀拼接 sid
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = mSpecialPackage.get(sid);
        }
        // Example: sid "taxi" with no config entry and no override resolves to
        // com.didi.onecar.passenger.plugin.taxi, while "sofa" resolves to
        // com.didi.onecar.plugin.sofa.
        if (TextUtils.isEmpty(pkgName)) {

            pkgName = PLUGIN_NAME_PREFIX + sid;
        }
        // Runs without holding the lock, so another thread may register or build an entrance for
        // the same sid meanwhile.
        IPluginEntrance newPlugin = invoker.newEntrance(mContext, sid, pkgName);
        synchronized (mPlugins) {
            mInvoked.put(sid, true);
            // An entrance that appeared while this one was being built wins, so callers of a sid
            // keep seeing one instance.
            IPluginEntrance legacyPlugin = mPlugins.get(sid);
            newPlugin = legacyPlugin != null ? legacyPlugin : newPlugin;
            if (newPlugin != null) {
                mPlugins.put(sid, newPlugin);
            }
            return newPlugin;
        }
    }

    public boolean registerPluginEntrance(String sid, IPluginEntrance plugin) {
        if (TextUtils.isEmpty(sid) || plugin == null) {
            return false;
        }
        synchronized (mPlugins) {
            mPlugins.put(sid, plugin);
            return true;
        }
    }

    public boolean registerPluginInvoker(String sid, IPluginInvoker invoker) {
        if (TextUtils.isEmpty(sid) || invoker == null) {
            return false;
        }
        synchronized (mInvoker) {
            mInvoker.put(sid, invoker);
            return true;
        }
    }

    /**
     * Returns a copy, so changes made by the caller do not reach the override table.
     */
    public Map<String, String> getPluginPackageNameList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.putAll(mSpecialPackage);
        return map;
    }

    /**
     * 根据sid获取用于反射的插件对应的完整包名
     *
     * @param sid 插件id
     * @return
     */
    public String getPluginPackageNameList(String sid) {
        // Returns the single override for sid, or null when none was registered.
        return mSpecialPackage.get(sid);
    }

    /**
     * 注册插件
     *
     * @param sid, 插件id, packageName, 用于反射的插件全路径
     */
    public void registerPluginPackageName(String sid, String packageName) {
        // Later queries for this sid use this name unless the components configuration supplies
        // one.
        this.mSpecialPackage.put(sid, packageName);
    }
}
