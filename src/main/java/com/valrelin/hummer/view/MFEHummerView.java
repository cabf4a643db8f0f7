/*
 * Renders a JS bundle managed by BundleHelper. setupData validates and stores the page, then init
 * runs initHummer, renderHummer and downloadBundle in that order. renderHummer either renders a
 * test page from its url or reads the local bundle asynchronously and posts its evaluation to the
 * view's thread. After that, downloadBundle asks BundleHelper to fetch the bundle unless a forced
 * update applies, and only logs the result.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.valrelin.bridge.hummer.apollo.BundleHelper;
import com.valrelin.bridge.hummer.apollo.BundleInfo;
import com.valrelin.bridge.hummer.apollo.utils.LogUtil;
import com.didi.payment.base.logger.PayLogger;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.api.HummerRegisterProvider;

import java.util.HashMap;

/**
 * 使用 hm render 渲染 jsbundle
 * <p>
 * 调用 setupData 后，会自动执行 render和evaluate流程
 */
public class MFEHummerView extends MFEHummerBaseView {

    private static final String MODULE = "MFEHummerView";

    public MFEHummerView(Context context) {
        // Chains to the three-argument constructor with a null AttributeSet and a defStyleAttr of
        // -1.
        this(context, null);
    }

    public MFEHummerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MFEHummerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param page   页面参数
     * @param pageUI pageUI 会回调，render和evaluate的结果
     */
    public void setupData(MFEHummerBasePage page, HummerPageCallback pageUI, HummerConfigProvider config, HummerRegisterProvider retist) {
        // On an invalid page, onParamError is sent if a callback exists, and nothing is stored or
        // rendered.
        if (isParamInvalid(page)) {
            if (pageUI != null)
                pageUI.onParamError(new RuntimeException("page is null"));

            return;
        }
        this.mMFEPage = pageUI;
        this.mMFEConfig = config;
        this.mMFERetist = retist;
        mNavPage = page;

        init();
    }

    /**
     * 先渲染，然后进行js下载
     */
    @Override
    protected void init() {
        // Rendering starts from the bundle available now, and the fetch starts right after,
        // without waiting for the read to finish.
        initHummer();

        renderHummer();

        downloadBundle();
    }

    @Override
    protected void renderHummer() {
        if (isParamInvalid(mNavPage))
            return;

        // The cast holds because isParamInvalid rejects any page that is not an MFENavPage.
        MFENavPage mfeNavPage = (MFENavPage) mNavPage;

        // Final so the callbacks can capture it; the logged cost spans the read plus the
        // evaluation.
        final long beginTime = System.currentTimeMillis();
        if (mNavPage.isTestPage) {
            renderTestPage();
        } else {
            // The callback runs when the read finishes and receives the bundle info, or null.
            BundleHelper.readJsAsync(getContext(), mfeNavPage.bundleKey, mfeNavPage.bundleName, "JsBundles"
                    , new BundleHelper.OnJsLoadedCallback() {   //读取成功后执行渲染
                        @Override
                        public void onJsLoaded(BundleInfo bundle) {

                            // A null bundle or empty localJs stops here, with no evaluation and no
                            // notice to the page callback.
                            if (bundle == null || TextUtils.isEmpty(bundle.localJs)) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("onJsLoaded", "tech_paycard_js_load_faild");
                                if (bundle != null) {
                                    params.put("bundleName", bundle.bundleName);
                                }
                                return;
                            }

                            PayLogger.i("MFE_HUMMER_UTIL", MODULE, "readJs finish, name: " + mfeNavPage.bundleName
                                    + ", version: " + bundle.version + ", cost: " + (System.currentTimeMillis() - beginTime) + "ms.");

                            // View.post queues the evaluation on the UI thread's message queue,
                            // whatever thread delivered the read result.
                            MFEHummerView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    evaluateJs(bundle.localJs);

                                    // onEvaluateAfter is called only when evaluation left a Hummer
                                    // context holding a JS page.
                                    if (mMFEPage != null && getHmContext() != null && getHmContext().getJsPage() != null)
                                        mMFEPage.onEvaluateAfter(getHmContext(), getHmContext().getJsPage());

                                    long tm = System.currentTimeMillis() - beginTime;
                                    PayLogger.i("MFE_HUMMER_UTIL", MODULE, "render finish, cost " + tm + "ms.");

                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("cost", tm);
                                    params.put("bundleKey", bundle.bundleName);
                                    params.put("bundleVersion", bundle.version);
                                }
                            });
                        }
                    });
        }
    }


    @Override
    protected boolean isParamInvalid(MFEHummerBasePage page) {
        // Since && binds tighter than ||, the page is valid if it is an MFENavPage and at least
        // one of url, bundleKey or bundleName is non-empty. For example, an empty url with
        // bundleKey "a" is valid.
        return page == null || !(page instanceof MFENavPage) ||
                TextUtils.isEmpty(((MFENavPage) page).url) && TextUtils.isEmpty(((MFENavPage) page).bundleKey)
                        && TextUtils.isEmpty(((MFENavPage) page).bundleName);
    }

    @Override
    protected void downloadBundle() {

        if (isParamInvalid(mNavPage))
            return;

        MFENavPage mfeNavPage = (MFENavPage) mNavPage;
        // The fetch is skipped for test pages and whenever BundleHelper reports a forced update
        // for this bundleKey.
        if (!mNavPage.isTestPage && !BundleHelper.isForceUpdate(getContext(), mfeNavPage.bundleKey))
            BundleHelper.fetchJsBundle(getContext(), mfeNavPage.bundleKey, new BundleHelper.OnSingleDownloadCallback() {
                @Override
                public void onSuccess(BundleInfo bundleInfo) {
                    // Both outcomes are only logged; the page callback is not told.
                    if (bundleInfo == null) {
                        LogUtil.v(MODULE, "fetch js bundle[" + mfeNavPage.bundleKey + "] fail. bundleInfo is null");
                    } else {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("bundleKey", bundleInfo.bundleName);
                        params.put("bundle_version", bundleInfo.version);
                        LogUtil.v(MODULE, "fetch js bundle[" + mfeNavPage.bundleKey + "] success. version: " + bundleInfo.version);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    LogUtil.v(MODULE, "fetch js bundle[" + mfeNavPage.bundleKey + "] failed.");
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("bundleKey", mfeNavPage.bundleKey);
                }
            });
    }
}
