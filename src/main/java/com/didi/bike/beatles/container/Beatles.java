/*
 * Static entry point for the container. init stores the config once, checks it, prepares the
 * bundle manager with the application and exports the JS module. The other methods hand off to the
 * bundle manager, mina pool, navigator, bridge, page lifecycle manager and component manager. Only
 * requireUpdate checks that init has already run.
 */
package com.didi.bike.beatles.container;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

import com.didi.bike.beatles.container.bundle.BeatlesBundleManager;
import com.didi.bike.beatles.container.jsbridge.BeatlesJSModule;
import com.didi.bike.beatles.container.mina.BeatlesMina;
import com.didi.bike.beatles.container.mina.BeatlesMinaPool;
import com.didi.bike.beatles.container.mina.DefaultBeatlesNavigator;
import com.didi.bike.beatles.container.mina.IBeatlesNavigator;
import com.didi.bike.beatles.container.page.BeatlesPageLifecycleManager;
import com.didi.bike.beatles.container.ui.custom.ComponentManager;
import com.didi.bike.beatles.container.ui.custom.CustomComponent;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebViewContainer;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;

public class Beatles {

    /**
     * Assigned only by the first init call; later init calls leave it unchanged.
     */
    public static BeatlesConfig sConfig;
    private static boolean isInit = false;

    public static void init(BeatlesConfig config) {
        if (isInit) {
            return;
        }
        // The flag is set before validation, so once init has been entered, later init calls
        // return early even if checkParam threw the first time.
        isInit = true;
        sConfig = config;
        // A config with an empty namespace list or a null application makes init throw
        // IllegalArgumentException here, before the bundle manager or bridge is touched.
        if (!sConfig.checkParam()) {
            throw new IllegalArgumentException("参数出错");
        }
        BeatlesBundleManager.getInstance().init(sConfig.getApp());
        FusionEngine.export("BTBridgeModule", BeatlesJSModule.class);
        // Debug mode can only turn the marked icon on; a non-debug config never resets it to
        // false.
        if (sConfig.isDebug()) {
            BeatlesWebViewContainer.sDebugMarkedIcon = true;
        }
    }

    /**
     * Throws IllegalStateException if init has not run; otherwise forwards the namespace and names
     * unchanged.
     */
    public static void requireUpdate(String nameSpace, String... apolloNames) {
        checkInitThrowException();
        BeatlesBundleManager.getInstance().requireUpdate(nameSpace, apolloNames);
    }

    /**
     * 启动基于Mina的小程序
     *
     * @param beatlesMinaConfig 配置信息
     */
    public static void launchBeatlesMina(BeatlesMinaConfig beatlesMinaConfig) {
        // There is no init check here; the pool builds a mina from the config, which is then
        // launched at once.
        BeatlesMina beatlesMina = BeatlesMinaPool.generate(beatlesMinaConfig);
        beatlesMina.launch();
    }


    /**
     * 获取框架版本参数
     */
    public static String getVersion() {
        // A constant string, not read from build metadata.
        return "0.4.6";
    }

    public static IBeatlesNavigator generateDefaultBeatlesNavigator(FragmentManager fragmentManager, @IdRes int containerViewId) {
        return new DefaultBeatlesNavigator(fragmentManager, containerViewId);
    }

    /**
     * Goes through WebViewJavascriptBridge, while init exports its own module through
     * FusionEngine.
     */
    public static void exportBridge(String moduleName, Class exportClazz) {
        WebViewJavascriptBridge.export(moduleName, exportClazz);
    }

    public static void registerPageLifecycleCallback(BeatlesPageLifecycleManager.PageLifecycleCallback callback) {
        BeatlesPageLifecycleManager.getInstance().registerPageLifecycleCallback(callback);
    }

    public static void unregisterPageLifecycleCallback(BeatlesPageLifecycleManager.PageLifecycleCallback callback) {
        BeatlesPageLifecycleManager.getInstance().unregisterPageLifecycleCallback(callback);
    }

    /**
     * 注册自定义组件
     *
     * @param componentType 自定义组件 type 类型
     * @param clazz         自定义组件类
     */
    public static void registerCustomComponent(String componentType, Class<? extends CustomComponent> clazz) {
        ComponentManager.registerCustomComponent(componentType, clazz);
    }

    private static void checkInitThrowException() {
        if (!isInit) {
            throw new IllegalStateException("请先进行初始化操作");
        }
    }
}
