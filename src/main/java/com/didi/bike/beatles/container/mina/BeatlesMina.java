/*
 * Wraps one mini page configuration together with the index it was registered under, and opens its
 * entry page. launch asks BeatlesBundleManager to resolve the config to a local URL. In the
 * callback it records a page-view trace with the bundle's name and version, then passes the index
 * and URL to the navigator that the config supplies.
 */
package com.didi.bike.beatles.container.mina;

import com.didi.bike.beatles.container.BeatlesMinaConfig;
import com.didi.bike.beatles.container.bean.BeatlesConfig;
import com.didi.bike.beatles.container.bundle.BeatlesBundleManager;
import com.didi.bike.beatles.container.util.LogUtil;
import com.didi.bike.beatles.container.util.TraceUtil;

/**
 * Mina 迷你页面框架
 */
public class BeatlesMina {

    //页面配置
    private BeatlesMinaConfig mConfig;

    //mina页面下标
    private int mMinaIndex;

    /**
     * Package-private, so instances come from BeatlesMinaPool.generate, which assigns the index.
     * The config is checked before anything else is stored, and a failing check throws instead of
     * returning an object.
     */
    BeatlesMina(int minaIndex, BeatlesMinaConfig config) {
        mConfig = config;

        // 配置变量检测
        if (!mConfig.checkParam()) {
            throw new IllegalArgumentException("参数出错");
        }

        mMinaIndex = minaIndex;
    }

    /**
     * 获取本地包的准确URL，并且打开
     */
    public void launch() {
        BeatlesBundleManager.getInstance().requireLocalUrl(mConfig, new BeatlesBundleManager.RequireCallback() {
            @Override
            public void onCallback(String destUrl) {
                LogUtil.i("destUrl =====>  " + destUrl);

                // 埋点：页面显示
                BeatlesConfig beatlesConfig = BeatlesBundleManager.getInstance().requireBeatlesConfig(mConfig.getNameSpace(), mConfig.getBundleName());
                // The bundle name and version come from the bundle manager's config for this
                // namespace and bundle, not from the resolved URL.
                TraceUtil.traceViewSw(beatlesConfig.bundleName, beatlesConfig.versionName);
                System.out.println("launch bundleName===" + beatlesConfig.bundleName + ", versionName=" + beatlesConfig.versionName);
                // Navigation runs only here, after the URL has been resolved.
                getNavigator().launch(mMinaIndex, destUrl);
            }
        });
    }

    /**
     * 获取迷你页面导航器
     */
    public IBeatlesNavigator getNavigator() {
        return mConfig.getBeatlesNavigator();
    }

    public BeatlesMinaConfig getConfig() {
        return mConfig;
    }

    public int getMinaIndex() {
        return mMinaIndex;
    }

}
