/*
 * Starts one launch of a container: the params are checked at construction, launch asks the
 * package manager to resolve the entry route, and the resolved url is handed to the host page
 * under this launch's id. The id ties the host's page calls back to this launcher.
 */
package com.didi.bike.beatles.container.launch;

import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.bean.BeatlesConfig;
import com.didi.bike.beatles.container.bundle.BundlePackageManager;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.BundleEventReporter;

public class BeatlesLauncher {

    private int launchId;
    private BeatlesParams container;

    BeatlesLauncher(int launchId, BeatlesParams container) {
        this.container = container;
        // Invalid params throw here, so no launcher exists for them and LauncherRegistry never
        // stores one.
        if (!container.isValid()) {
            throw new IllegalArgumentException("参数出错");
        }
        this.launchId = launchId;
    }

    public void launch() {
        //首先进行路由解析
        BundlePackageManager.getInstance().loadEntry(container, new BundlePackageManager.RouteCallback() {
            @Override
            public void onRoute(String destUrl) {
                BeatlesLog.logInfo("destUrl =====>  " + destUrl);

                // Reads the bundle's config to report which bundle and version the view switches
                // to before the page url is set.
                BeatlesConfig targetConfig =
                        BundlePackageManager.getInstance().readConfig(container.getUrl(), container.getName());

                BundleEventReporter.reportViewSwitch(targetConfig.bundleName, targetConfig.versionName);
                System.out.println("launch bundleName===" + targetConfig.bundleName + ", versionName=" + targetConfig.versionName);
                getHost().setPageUrl(launchId, destUrl);
            }
        });
    }

    public PageBridge getHost() {
        return container.getPage();
    }

    public BeatlesParams getContainer() {
        return container;
    }

    public int getLaunchId() {
        return launchId;
    }
}
