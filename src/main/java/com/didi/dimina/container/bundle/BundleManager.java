package com.didi.dimina.container.bundle;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bundle.bean.AppInfo;

/**
 * The older name of {@link BundleInfoManager}, under which some callers ask for a mini program's
 * package versions; it hands on to it.
 */
public class BundleManager {

    private static final BundleManager INSTANCE = new BundleManager();

    public static BundleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Told when the download of one module of a mini program ({@link
     * com.didi.dimina.container.bundle.bean.PreloadTask}) ends: code 0 with the installed module,
     * or an error code with no module.
     */
    public interface Callback {
        void onFinished(int code, AppInfo.ModuleInfo moduleInfo);
    }

    public AppInfo.ModuleInfo getSDKPackageInfo(DMMina mina, String moduleName) {
        return BundleInfoManager.getInstance().getSdkModuleInfo(mina, moduleName);
    }

    public AppInfo.ModuleInfo getAppPackageInfo(DMMina mina, String moduleName) {
        return BundleInfoManager.getInstance().getAppModuleInfo(mina, moduleName);
    }
}
