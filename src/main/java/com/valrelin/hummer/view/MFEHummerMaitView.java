/*
 * Renders a JS bundle delivered by the Mait SDK. setupData validates and stores the page, then
 * init runs initHummer and renderHummer. A test page is rendered straight from its url. Otherwise
 * the Mait bundle is installed, and downloadBundle is triggered both by the remote-install
 * callback and by a delayed timeout. The isLoad flag, set after the first successful load, makes
 * later triggers return early. downloadBundle loads the bundle, renders its content, notifies the
 * page callback and reports cost and bundle info to trackers.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.api.HummerRegisterProvider;

import java.util.HashMap;

/**
 * 使用 hm render 渲染 jsbundle
 * <p>
 * 调用 setupData 后，会自动执行 render和evaluate流程
 */
public class MFEHummerMaitView extends MFEHummerBaseView {

    /**
     * Set only after a load succeeds with content, so both the install callback and the timeout
     * can each start a load before then.
     */
    private boolean isLoad = false;
    private static final String MODULE = "MFEHummerMaitView";

    public MFEHummerMaitView(Context context) {
        super(context);
    }

    public MFEHummerMaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MFEHummerMaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param page   Mait 页面参数
     * @param pageUI pageUI 会回调，render和evaluate的结果
     */
    public void setupData(MFEHummerBasePage page, HummerPageCallback pageUI, HummerConfigProvider config, HummerRegisterProvider retist) {
        // An invalid page is reported through onParamError when a callback exists. The fields keep
        // their old values, and nothing is rendered.
        if (isParamInvalid(page)) {
            if (pageUI != null)
                pageUI.onParamError(new RuntimeException("page is null"));

            return;
        }

        mNavPage = page;
        mMFEPage = pageUI;
        mMFEConfig = config;
        mMFERetist = retist;

        // init runs only after all four fields are stored, because initHummer reads the config and
        // register provider.
        init();
    }

    /**
     * 先渲染，然后进行js下载，下载失败，不会渲染，进而回调js业务
     */
    @Override
    protected void init() {
        initHummer();

        renderHummer();
    }

    @Override
    protected void renderHummer() {
        // Stamped before validation, so renderSuccessTrack can measure from here.
        startRenderTime = System.currentTimeMillis();

        if (isParamInvalid(mNavPage))
            return;

        // Test pages skip the Mait install and render from mNavPage.url.
        if (mNavPage.isTestPage) {
            renderTestPage();
        } else {
            // The cast holds because isParamInvalid rejects any page that is not an
            // MFEMaitNavPage.
            MFEMaitNavPage mfeMaitNavPage = (MFEMaitNavPage) mNavPage;

            Mait.ExtConfig extConfig = new Mait.ExtConfig.Builder()
                    .setInstallCallback(new InstallCallback() {
                        @Override
                        public void onLocalInstallResult(int i, BundleConfig bundleConfig) {

                        }

                        // The install result code is ignored; any remote install result starts a
                        // load unless one has already succeeded.
                        @Override
                        public void onRemoteInstallResult(int i, BundleConfig bundleConfig) {

                            if (isLoad)
                                return;

                            downloadBundle();
                        }
                    })
                    .setCrashDetectStrategy(() -> false) // 不做闪退检测
                    .builder();

            //初始化并设置参数
            Mait.install(getContext(), mfeMaitNavPage.maitAppId, mfeMaitNavPage.version, mfeMaitNavPage.assetsPath, extConfig);

            // 超时兜底，防止Mait远程安装时，长时间阻塞
            new Handler().postDelayed(() -> {
                // Fallback that fires once, remoteRequestMaxTimeOut ms after the install call, on
                // the looper of the thread that created the Handler. It loads unless a load has
                // already succeeded.
                if (isLoad) return;

                downloadBundle();
            }, mfeMaitNavPage.remoteRequestMaxTimeOut);

        }
    }

    @Override
    protected void downloadBundle() {   //被动调用

        // Checked again because this runs from the install callback and the timeout, not from
        // setupData.
        if (isParamInvalid(mNavPage))
            return;

        MFEMaitNavPage mfeMaitNavPage = (MFEMaitNavPage) mNavPage;
        // Taken before Mait.load, so the reported cost covers both loading and rendering.
        long getJsBeginTime = System.currentTimeMillis();
        Mait.load(mfeMaitNavPage.maitAppId, mfeMaitNavPage.maitUrl, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean b) {

            }

            @Override
            public void onLoadSucceed(BundleResult bundle) {

                // A missing bundle or empty content is tracked as an error and nothing is
                // rendered. isLoad stays false, so a later trigger can still load.
                if (bundle == null || TextUtils.isEmpty(bundle.jsContent)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("onJsLoaded", "tech_paycard_js_load_faild");
                    MFETracker.trackEvent("1320", "MFE_HUMMER_EVENT_ERROR", params);
                    return;
                }

                getHmRender().render(bundle.jsContent);

                // The page callback is told only once the render has produced a JS page in the
                // context; renderSuccessTrack then reports timing.
                if (mMFEPage != null && getHmContext() != null && getHmContext().getJsPage() != null) {
                    mMFEPage.onEvaluateAfter(getHmContext(), getHmContext().getJsPage());
                    renderSuccessTrack();
                }

                // For example, a load started at 1000 ms and finishing at 1350 ms reports a cost
                // of 350.
                long tm = System.currentTimeMillis() - getJsBeginTime;
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("hummer_statistics", "renderCost");
                params.put("cost", tm);
                MFETracker.trackEvent("1320", "hummer_pay", params);
                if (null != bundle.module && mMFEConfig != null) {
                    // Bundle info is stored only when a config is set.
                    HummerAdapter.getTrackerAdapter(mMFEConfig.getNamespace()).storeBundleInfo(mfeMaitNavPage.maitUrl, bundle.module.moduleName, bundle.module.version);
                }

                // Set last, so any earlier return leaves later triggers free to try again.
                isLoad = true;
            }


            @Override
            public void onLoadFailed(Exception e) {
                // A failed load is printed and tracked, and isLoad stays false.
                e.printStackTrace();
                HashMap<String, Object> params = new HashMap<>();
                params.put("onJsLoaded", "tech_paycard_js_load_faild");
                MFETracker.trackEvent("1320", "MFE_HUMMER_EVENT_ERROR", params);
            }
        });
    }


    @Override
    protected boolean isParamInvalid(MFEHummerBasePage page) {
        // Valid only for an MFEMaitNavPage whose maitUrl, version, assetsPath and maitAppId are
        // all non-empty; one empty field, such as version, makes it invalid. Test pages must also
        // carry these fields.
        return page == null || !(page instanceof MFEMaitNavPage) || TextUtils.isEmpty(((MFEMaitNavPage) page).maitUrl) ||
                TextUtils.isEmpty(((MFEMaitNavPage) page).version) || TextUtils.isEmpty(((MFEMaitNavPage) page).assetsPath)
                || TextUtils.isEmpty(((MFEMaitNavPage) page).maitAppId );
    }

    @Override
    protected void renderSuccessTrack() {
        // Reports two metrics against the same end time. With startRenderTime 1000,
        // startHummerTime 800 and now 1600, fsRenderTime is 600 and interactionTime is 800.
        // Nothing is reported when startRenderTime is 0 or there is no config.
        long closeTime = System.currentTimeMillis();
        // The cast relies on mNavPage having passed isParamInvalid before any render succeeds.
        MFEMaitNavPage page = (MFEMaitNavPage) mNavPage;
        if (startRenderTime > 0 && mMFEConfig != null) {
            long renderTime = closeTime - startRenderTime;
            PerfCustomInfo perfCustomInfo = new PerfCustomInfo("fsRenderTime", "首屏时长", "ms", renderTime);
            HummerAdapter.getTrackerAdapter(mMFEConfig.getNamespace()).trackPerfCustomInfo(page.maitUrl, perfCustomInfo);
            long interactionTime = closeTime - page.startHummerTime;
            PerfCustomInfo perfCustomInfo1 = new PerfCustomInfo("interactionTime", "可交互时间", "ms", interactionTime);
            HummerAdapter.getTrackerAdapter(mMFEConfig.getNamespace()).trackPerfCustomInfo(page.maitUrl, perfCustomInfo1);
        }
    }
}
