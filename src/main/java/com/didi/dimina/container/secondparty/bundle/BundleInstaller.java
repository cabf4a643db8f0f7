/*
 * Starts a bundle install for one app and SDK: it builds an interceptor chain and fills an
 * InterceptorConfig with the two ids, the asset directory and the two result callbacks. It then
 * initialises the chain with that config and hands the chain root to the shared package queue from
 * a pool thread. The callbacks are stored only in the config, so results reach the caller through
 * the chain after install has returned.
 */
package com.didi.dimina.container.secondparty.bundle;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.concurrent.ThreadPoolManager;
import com.didi.dimina.container.secondparty.bundle.bean.DMConfigBean;
import com.didi.dimina.container.secondparty.bundle.bean.InstallModuleFileDescribe;
import com.didi.dimina.container.secondparty.bundle.interceptor.Interceptor;
import com.didi.dimina.container.secondparty.bundle.interceptor.InterceptorChains;
import com.didi.dimina.container.secondparty.bundle.interceptor.InterceptorConfig;

import java.util.List;

public class BundleInstaller {

    public static void install(DMMina dmMina,
                               String appId,
                               String sdkId,
                               InstallCallback appInfo,
                               InstallListener sdkInfo) {
        Interceptor root = InterceptorChains.createBasicChain();
        InterceptorConfig config = new InterceptorConfig();
        config.appId = appId;
        config.sdkId = sdkId;
        config.assetDir = BundlePathResolver.getAssetDir(dmMina);
        config.appInfo = appInfo;
        config.sdkInfo = sdkInfo;
        // The chain is initialised before it is queued, because the worker thread may start
        // processing it as soon as it takes it from the queue.
        root.init(dmMina, config);
        // Queued from a pool thread because offer blocks while two events are waiting, so install
        // itself returns without waiting.
        ThreadPoolManager.getPool().execute(() -> {
            enqueue(root);
        });

    }

    private static void enqueue(Interceptor root) {
        PmIOEventQueueManager.getInstance().offer(root);
    }

    public interface InstallCallback {
        void onResult(int resultCode);
    }

    public interface InstallListener {
        void onModulesInstalled(int resultCode,
                                List<InstallModuleFileDescribe> moduleNames,
                                InstallExtraInfo extraInfo);

        void onConfigInstalled(int resultCode, DMConfigBean sdkConfig, InstallExtraInfo extraInfo);

        void onConfigUpdated(int resultCode, DMConfigBean appConfig, InstallExtraInfo extraInfo);
    }

    /**
     * 额外扩展信息
     */
    public static class InstallExtraInfo {
        //-1->还没初始化
        public int localInstallType = -1;
        //-1->还没初始化
        public int remoteInstallType = -1;
        /**
         * Starts as an empty string rather than null, so toString prints an empty value until it
         * is set.
         */
        public String otherInfo = "";

        @Override
        public String toString() {
            return "InstallExtraInfo{" +
                    "localInstallType=" + localInstallType +
                    ", remoteInstallType=" + remoteInstallType +
                    ", otherInfo=" + otherInfo +
                    '}';
        }
    }

}
