/*
 * Provides the static entry point of the container. init stores the options, builds the bundle
 * manager and registers the JS bridge module. The other methods forward to the bundle manager, the
 * launcher registry, the JS module registry and the page lifecycle manager. init must run before
 * requireUpdate, which otherwise throws IllegalStateException, and before anything first touches
 * BundlePackageManager, whose constructor reads config.
 */
package com.didi.bike.beatles.container;

import com.didi.bike.beatles.container.bundle.BundlePackageManager;
import com.didi.bike.beatles.container.jsbridge.BeatlesJSModule;
import com.didi.bike.beatles.container.launch.LauncherRegistry;
import com.didi.bike.beatles.container.page.PageLifecycleManager;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebViewContainer;
import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.jsbridge.JsModuleRegistry;

public class BeatlesSdk {
    private static boolean initialized = false;
    public static BeatlesOptions config;

    /**
     * 初始化，只有首次调用生效。
     *
     * @param options 初始化配置，必须包含命名空间和 Application
     */
    public static void init(BeatlesOptions options) {
        if (!initialized) {
            // The flag is set before the options are checked, so once this call has run, a later
            // init does nothing, even if this call threw.
            initialized = true;

            // Must be assigned before the bundle manager singleton is first created, because its
            // private constructor reads BeatlesSdk.config for the files directory and the
            // namespaces.
            config = options;

            if (!config.isReady()) {
                throw new IllegalArgumentException("");
            }

            // The first getInstance builds the singleton here, and its init renames bundle
            // directories on this thread before queueing cleanup and asset release in the
            // background.
            BundlePackageManager.getInstance().init(config.getApplication());
            FusionEnv.registerModule("BTBridgeModule", BeatlesJSModule.class);

            if (config.isDebug()) {
                // Debug only ever switches the web view flag on; a non-debug init leaves the flag
                // as it was.
                BeatlesWebViewContainer.debugEnabled = true;
            }
        }
    }

    /**
     * 请求更新指定命名空间下的包。
     *
     * @param namespace 命名空间
     * @param bundleNames 包名
     */
    public static void requireUpdate(String namespace, String... bundleNames) {
        checkInitialized();
        BundlePackageManager.getInstance().requireUpdate(namespace, bundleNames);
    }

    /**
     * 加载包内页面。
     *
     * @param params 启动包内页面混合框架所需参数
     */
    public static void load(BeatlesParams params) {
        LauncherRegistry.create(params).launch();
    }

    /**
     * 注册Js模块。
     *
     * @param moduleName  自定义的名称
     * @param moduleClass 对应类
     */
    public static void registerJsModule(String moduleName, Class moduleClass) {
        JsModuleRegistry.register(moduleName, moduleClass);
    }

    /**
     * 注册页面生命周期事件监听。
     *
     * @param listener 监听器
     */
    public static void registerPageListener(PageLifecycleManager.PageLifecycleListener listener) {
        PageLifecycleManager.getInstance().addListener(listener);
    }


    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("请先进行初始化操作");
        }
    }

    public static String getVersion() {
        return "0.4.6";
    }
}
