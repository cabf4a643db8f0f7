package com.didi.dimina.container.bundle;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bundle.bean.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per running mini program, the two packages its launch installed: the JS SDK and the app
 * itself, so that modules can report which versions they run on.
 */
public class BundleInfoManager {

    private static final BundleInfoManager INSTANCE = new BundleInfoManager();

    private final Map<Integer, AppInfo> sdkInfos = new HashMap<>();

    private final Map<Integer, AppInfo> appInfos = new HashMap<>();

    public static BundleInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records what the launch of {@code mina} installed; either package may be null.
     */
    public synchronized void setAppInfo(DMMina mina, AppInfo sdkInfo, AppInfo appInfo) {
        int index = mina.getMinaIndex();
        sdkInfos.put(index, sdkInfo);
        appInfos.put(index, appInfo);
    }

    public synchronized AppInfo getSdkInfo(DMMina mina) {
        return sdkInfos.get(mina.getMinaIndex());
    }

    public synchronized AppInfo getAppInfo(DMMina mina) {
        return appInfos.get(mina.getMinaIndex());
    }

    /**
     * The module {@code moduleName} of the JS SDK package that {@code mina} runs on, or null.
     */
    public AppInfo.ModuleInfo getSdkModuleInfo(DMMina mina, String moduleName) {
        AppInfo info = getSdkInfo(mina);
        return info == null ? null : info.findModule(moduleName);
    }

    /**
     * The module {@code moduleName} of the app package of {@code mina}, or null.
     */
    public AppInfo.ModuleInfo getAppModuleInfo(DMMina mina, String moduleName) {
        AppInfo info = getAppInfo(mina);
        return info == null ? null : info.findModule(moduleName);
    }

    /**
     * Forgets a mini program once it is destroyed.
     */
    public synchronized void remove(DMMina mina) {
        sdkInfos.remove(mina.getMinaIndex());
        appInfos.remove(mina.getMinaIndex());
    }
}
