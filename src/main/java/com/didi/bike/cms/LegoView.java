/*
 * Renders one content spot either as a script-driven HummerView or as a native view, and turns the
 * view's events into show, click and tracking reports. A caller sets the biz id and optional
 * request extra, then calls requestRender. That either hot-loads a developer URL, or asks
 * KopManager for a LayoutVariant (after possibly replaying a cached open-screen variant) and hands
 * it to processLayoutVariantInfo, which picks the third-party SDK, external, native or
 * script-bundle render path. Results reach the caller through RenderCallBack, while mLayoutId,
 * bizContents and layoutVariant stored during rendering are read later by onCallback,
 * onAttachChanged and the dialog helpers. The LogReporter is created lazily and shared with the
 * BridgeManager.
 */
package com.didi.bike.cms;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.cms.bridge.BridgeManager;
import com.didi.bike.cms.common.HMRenderCallback;
import com.didi.bike.cms.common.LambdaCallBack;
import com.didi.bike.cms.common.RenderCallBack;
import com.didi.bike.cms.common.RenderCallBack2;
import com.didi.bike.cms.dev.DevelopTools;
import com.didi.bike.cms.kop.KopManager;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.packages.PkgManager;
import com.didi.bike.cms.ui.HummerView;
import com.didi.bike.cms.ui.INativeViewFactory;
import com.didi.bike.cms.ui.NativeViewFactorys;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.cms.util.LogReporter;
import com.didi.bike.cms.util.SpotIdUtils;
import com.didi.hummer.core.engine.JSCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the HummerView's native callback listener and as the ILegoRender given to BridgeManager,
 * so events from the script view come back through onCallback and are forwarded to the bridge.
 */
public class LegoView implements HummerView.CallBackListener, ILegoRender {

    private Context mContext;

    private IViewGenerater iViewGenerater;

    private HummerView mHummerView; // 分配在所有场景
    /**
     * Set only when a native factory built a view; once non-null, getView, show and dismiss use it
     * instead of mHummerView.
     */
    private View mNativeView;

    private ILegoActionListener mActionListener;
    /**
     * Taken from the last variant stored by setLayoutId; it decides dialog handling through
     * preferShowAsDialog and goes into every SourceObj.
     */
    private String mLayoutId;
    private String mSpotId;

    private String bizId;
    /**
     * Indexed by the bizContentIdx that the script sends with events in onCallback.
     */
    private List<String> bizContents;
    /**
     * Remembered from the last WEBVIEW event and attached as jumpLink to a later jump click.
     */
    private String dialogJumpLink;
    /**
     * Created once by ensureLogReporter with the bizId current at that moment; later setBizId
     * calls do not rebuild it.
     */
    private LogReporter logReporter;
    private INativeViewFactory nativeViewFactory;
    private BridgeManager mBridgeManager;
    private String extra;
    /**
     * Last variant passed to processLayoutVariantInfo or built in the developer path; click and
     * dialog exposure handling read it.
     */
    private LayoutVariant layoutVariant;

    /**
     * Package-level factory; the private constructor it calls builds its own BridgeManager bound
     * to this view.
     */
    static LegoView newInstance(Context context, String id) {
        return new LegoView(context, id);
    }

    private LegoView(Context context, String spotId) {
        mContext = context;
        mSpotId = spotId;
        mHummerView = new HummerView(context);
        mHummerView.setNativeCallbackListener(this);
        mBridgeManager = new BridgeManager(this);
    }

    /**
     * Reuses a caller-supplied BridgeManager instead of creating one, and does not bind that
     * manager to this view.
     */
    LegoView(Context context, String spotId, BridgeManager bm) {
        mContext = context;
        mSpotId = spotId;
        mHummerView = new HummerView(context);
        mHummerView.setNativeCallbackListener(this);
        mBridgeManager = bm;
    }

    /**
     * Also creates the LogReporter on the first call, so only the bizId set before the reporter
     * exists is passed into it.
     */
    public void setBizId(String bizId) {
        this.bizId = bizId;
        ensureLogReporter();
    }

    /**
     * Read when a render starts, both to query KopManager and to pull out an orderId, so it must
     * be set before requestRender to take effect.
     */
    public void setRequestExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Lazily creates the single LogReporter and hands it to the BridgeManager; callers that report
     * invoke it first so the reporter exists.
     */
    private void ensureLogReporter() {
        if(logReporter == null) {
            logReporter = new LogReporter(bizId);
            mBridgeManager.setLogReporter(logReporter);
        }
    }

    public View getView() {
        return mNativeView == null ? mHummerView : mNativeView;
    }

    /**
     * Stores the listener used for show and click callbacks and for native view creation, then
     * starts the same render as the one-argument overload.
     */
    public void requestRender(final RenderCallBack callBack, ILegoActionListener mActionListener) {
        this.mActionListener = mActionListener;
        requestRender(callBack);
    }

    /**
     * True only for the two dialog layout ids; in that case attach events are not reported as
     * shows and logDialogShowEvent reports exposure instead.
     */
    boolean preferShowAsDialog() {
        return NativeLayoutIDs.isDialogLayoutId(mLayoutId);
    }

    /**
     * Redirects the BridgeManager's render target away from this view.
     */
    void changeLegoRender(ILegoRender newLegoRender) {
        this.mBridgeManager.setLegoRender(newLegoRender);
    }

    /**
     * In the normal flow a cached open-screen variant may report first with OK_FROM_CACHE, and the
     * network result then reports again through the same callBack.
     */
    public void requestRender(final RenderCallBack callBack) {
        // Developer mode skips the log reporter, the cache and KopManager and renders a bundle
        // loaded from a debug URL.
        if (DevelopTools.needDevRender()) { // 开发者调试
            final String url = DevelopTools.getUrl();
            final String layoutId = DevelopTools.getLayoutId();
            final String variantInfo = DevelopTools.getVariantInfo();
            final List<String> bizContent = DevelopTools.getBizContentList();
            final String trackingList = DevelopTools.getTrackingList();
            // Data is injected from the load callback, so the script receives the layout fields
            // only after the hot-loaded bundle is ready.
            mHummerView.renderHotLoaderHummerWithUrl(url, new LambdaCallBack<Void>() {
                @Override
                public void onCallback(Void v) {
                    mHummerView.injectData(layoutId, variantInfo, bizContent, trackingList);
                }
            }, new HMRenderCallback() {
                @Override
                public void onRenderDone(HMRenderCallback.RenderResult result) {
                    if (result.ok) {
                        // Only layoutId is filled here, so decorateHummerView gets no variantInfo
                        // and adds no corner label.
                        LayoutVariant lv = new LayoutVariant();
                        lv.layoutId = layoutId;
                        LegoView.this.layoutVariant = lv;
                        decorateHummerView(lv);
                        dispatchStateChanged(callBack, RenderCallBack.State.SUCC, RenderCallBack.Code.OK);
                    } else {
                        dispatchStateChanged(callBack, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_RENDER);
                    }
                }
            });
        } else {
            ensureLogReporter();
            // Spot id and order id are attached before the start event so that report already
            // carries them.
            logReporter.setSpotId(mSpotId);
            setOrderIdFromExtra(extra);
            // Start time shared by the cache and network paths; every total_time and
            // bundle_load_time is measured from it.
            final long tempTimeMillis = System.currentTimeMillis();
            logReporter.report("tech_lego_start_render");

            // A cached open-screen variant is rendered at once only when both its layout and this
            // spot are open-screen; the network request below still runs and can render again.
            LayoutVariant lv = AmmoxTechService.getStorageService().getJsonObj("plr-open-screen", LayoutVariant.class);
            if(lv != null && NativeLayoutIDs.isOpenScreenLayoutId(lv.layoutId) && SpotIdUtils.isOpenScreenSpotId(mSpotId)) {
                setLayoutId(lv);
                // The wrapper keeps the state but replaces every code with OK_FROM_CACHE, and as a
                // plain RenderCallBack it makes the RenderCallBack2 branches downstream fall back
                // to the two-argument call without the variant.
                processLayoutVariantInfo(lv, new RenderCallBack(){
                    @Override
                    public void onStateChanged(State state, Code code) {
                        if (callBack != null) {
                            callBack.onStateChanged(state, Code.OK_FROM_CACHE);
                        }
                    }
                }, tempTimeMillis);
            }

            KopManager km = KopManager.getInstance();
            km.requestJSBundle(mSpotId, bizId, logReporter, extra, new LambdaCallBack<LayoutVariant>() {
                @Override
                public void onCallback(final LayoutVariant layoutVariant) {
                    // A null variant is treated as a network failure and noAct as no activity;
                    // both end the render before any stored state changes.
                    if (layoutVariant == null) {
                        dispatchStateChanged(callBack, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_NETWORK);
                        return;
                    } else if (layoutVariant.noAct) {
                        dispatchStateChanged(callBack, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_NO_ACT);
                        return;
                    }

                    // Layout id and bizContents are stored before rendering so later events and
                    // reports can use them.
                    setLayoutId(layoutVariant);
                    // Each fresh open-screen variant overwrites the cache entry that the next
                    // render reads at its start.
                    if (NativeLayoutIDs.isOpenScreenLayoutId(layoutVariant.layoutId)) {
                        System.out.println("save to cache for open-screen===");
                        AmmoxTechService.getStorageService().putJsonObj("plr-open-screen", layoutVariant);
                    }
                    processLayoutVariantInfo(layoutVariant, callBack, tempTimeMillis);
                }
            });
        }
    }

    // 设置订单 id（如果有）
    private void setOrderIdFromExtra(String extra) {
        // Empty or null extra leaves the order id unset, non-JSON extra is only logged, and a
        // missing orderId key sets an empty string because optString returns one for absent keys.
        if(TextUtils.isEmpty(extra)) return;

        try {
            JSONObject obj = new JSONObject(extra);
            String oid = obj.optString("orderId");
            logReporter.setOrderId(oid);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reporter only receives bizContents when the list is non-empty, so an empty or null list
     * leaves the reporter's earlier value in place.
     */
    private void setLayoutId(LayoutVariant release) {
        mLayoutId = release.layoutId;
        // 针对多 bizContent，存起来 后面的回调中需要用
        bizContents = release.bizContent;
        if (bizContents != null && !bizContents.isEmpty()) {
            logReporter.setBizContents(bizContents);
        }
    }

    private void mockVariantInfo(LayoutVariant release) {
        release.layoutId =  "puhui:dlg:img";
        release.variantInfo = "{    \"img\": \"https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3984473917,238095211&fm=26&gp=0.jpg\",\"title\": \"我是活动标题哦\",\"content\":\"我是活动内容哦\",\"btnTitle\":\"点击跳转哦\"}";
    }

    // 临时接入 针对唯有一张图的红包
    // 类似 [{"bizContent":[{"jumpLink":"xxx", "img":"","shouli":"", "content":""}]}]
    // 本质上就是把 bizContent[0] 里的内容 并到 variantInfo 中
    private void adjustVariantInfoForRedPack(LayoutVariant layoutVariant) {
        // Nothing to merge without bizContent; any parse failure is caught and leaves variantInfo
        // unchanged.
        if(layoutVariant.bizContent == null || layoutVariant.bizContent.isEmpty()) {
            return;
        }

        try {
            JSONObject vi = new JSONObject(layoutVariant.variantInfo);
            JSONObject bc = new JSONObject(layoutVariant.bizContent.get(0));
            // Keys already in variantInfo win: with variantInfo img a and bizContent[0] img b plus
            // jumpLink c, the result holds img a and jumpLink c.
            for(Iterator<String> it = bc.keys(); it.hasNext(); ) {
                String k = it.next();
                if(!vi.has(k)) {
                    vi.put(k, bc.get(k));
                }
            }
            layoutVariant.variantInfo = vi.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when variantInfo starts with a brace, parses as JSON and its source field equals
     * the fixed marker; a brace-led string that fails to parse yields false.
     */
    private boolean needRequest3rdAdSdk(String rawVariantInfo) {
        if(!TextUtils.isEmpty(rawVariantInfo) && rawVariantInfo.startsWith("{")) {
            boolean res = false;
            try {
                res = "pangolin".equals((new JSONObject(rawVariantInfo)).optString("source"));
            } catch(Exception e) {
                e.printStackTrace();
            }
            return res;
        }
        return false;
    }

    public void setIViewGenerater(IViewGenerater iViewGenerater) {
        this.iViewGenerater = iViewGenerater;
    }

    /**
     * Forwards to the native factory when one exists; while no native render has happened the call
     * is ignored.
     */
    public void onViewGenerateDone(View view, String spotId, int index) {
        if(nativeViewFactory != null) {
            nativeViewFactory.onViewGenerateDone(view, spotId, index);
        }
    }

    /**
     * Picks one render path in this order: third-party SDK, external red-pack render, native
     * factory view, or downloaded script bundle. Each path reports a success or failure event with
     * times measured from tempTimeMillis.
     */
    private void processLayoutVariantInfo(final LayoutVariant layoutVariant, final RenderCallBack callBack, final long tempTimeMillis) {
        this.layoutVariant = layoutVariant;

        // Nothing is rendered here; the variant is flagged and handed to a RenderCallBack2 so the
        // caller can render it, while plain callbacks only see SUCC, and success is logged at
        // once.
        if(needRequest3rdAdSdk(layoutVariant.variantInfo)) {
            // 先完成头部的渲染
            // 然后往外暴露
            // RenderCallBack 带上 LayoutVariant ，然后触发外部 renderView
            // 暂时不考虑外部 renderView 的复用问题
            layoutVariant.use3rdSdkRender = true;

            if(callBack instanceof RenderCallBack2) {
                ((RenderCallBack2)callBack).onStateChanged(RenderCallBack.State.SUCC, RenderCallBack.Code.OK, layoutVariant);
            } else {
                dispatchStateChanged(callBack, RenderCallBack.State.SUCC, RenderCallBack.Code.OK);
            }
            this.logReporter.report("tech_lego_render_success", "total_time", System.currentTimeMillis() - tempTimeMillis);

            return;
        }

        if (layoutVariant.useNative) {
            // 支持红包的外部渲染（针对仅仅只有一张图的情况）
            if(layoutVariant.isRedPackLayoutId()) {
                if(callBack instanceof RenderCallBack2) {
                    adjustVariantInfoForRedPack(layoutVariant);
                    ((RenderCallBack2)callBack).onStateChanged(RenderCallBack.State.EXTERNAL_RENDER, RenderCallBack.Code.OK, layoutVariant);
                } else {
                    dispatchStateChanged(callBack, RenderCallBack.State.EXTERNAL_RENDER, RenderCallBack.Code.OK);
                }
                this.logReporter.report("tech_lego_external_render", "total_time", System.currentTimeMillis() - tempTimeMillis);

                return;
            }

            // A new factory is built on each native render and kept for onViewGenerateDone; the
            // generator and action listener must be set before this point to reach it.
            nativeViewFactory = NativeViewFactorys.newFactory(mContext, mSpotId, layoutVariant, logReporter);
            nativeViewFactory.setViewGenratorImpl(iViewGenerater);
            mNativeView = nativeViewFactory.createView(mActionListener);
            // A null view from the factory counts as a render failure, and getView then falls back
            // to the HummerView.
            if (mNativeView != null) {
                dispatchStateChanged(callBack, RenderCallBack.State.SUCC, RenderCallBack.Code.OK);

                Map<String, Object> params = new HashMap<>();
                params.put("total_time", System.currentTimeMillis() - tempTimeMillis);
                this.logReporter.report("tech_lego_render_success", params);
            } else {
                dispatchStateChanged(callBack, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_RENDER);

                Map<String, Object> params = new HashMap<>();
                params.put("code", "render");
                this.logReporter.report("tech_lego_render_failed", params);
            }
        } else {
            // Values are captured into finals before the asynchronous bundle load, so the callback
            // uses them as they were at this point.
            final String url = layoutVariant.bundleUrl;
            final String md5 = layoutVariant.bundleDigest;
            final String layoutId = layoutVariant.layoutId;
            final String variantInfo = layoutVariant.variantInfo;
            final List<String> bizContent = layoutVariant.bizContent;
            final String trackingList = layoutVariant.trackingList;

            PkgManager.getInstance().loadPkg(url, md5,  logReporter, new LambdaCallBack<String>() {
                @Override
                public void onCallback(String js) {
                    // An empty or null script from loadPkg is reported as a network failure with
                    // code bundle.
                    if (TextUtils.isEmpty(js)) {
                        dispatchStateChanged(callBack, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_NETWORK);

                        Map<String, Object> params = new HashMap<>();
                        params.put("code", "bundle");
                        logReporter.report("tech_lego_render_failed", params);
                    } else {
                        try {
                            // Taken when the script arrives, so bundle_load_time covers request
                            // and download, while total_time also includes the render.
                            final long bundleLoadTimeMillis = System.currentTimeMillis();
                            mHummerView.renderHummer(js, new HMRenderCallback() {
                                @Override
                                public void onRenderDone(RenderResult result) {
                                    if (result.ok) {
                                        decorateHummerView(layoutVariant);
                                        final long totalTimeMillis = System.currentTimeMillis();

                                        dispatchStateChanged(callBack, RenderCallBack.State.SUCC, RenderCallBack.Code.OK);

                                        Map<String, Object> params = new HashMap<>();
                                        params.put("bundle_load_time", bundleLoadTimeMillis - tempTimeMillis);
                                        params.put("total_time", totalTimeMillis - tempTimeMillis);
                                        logReporter.report("tech_lego_render_success", params);
                                    } else {
                                        dispatchStateChanged(callBack, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_RENDER);

                                        Map<String, Object> params = new HashMap<>();
                                        params.put("code", "render");
                                        logReporter.report("tech_lego_render_failed", params);
                                    }
                                }
                            });
                            // Data is injected right after renderHummer is called rather than in
                            // its done callback; an exception from either call is reported as a
                            // render failure.
                            mHummerView.injectData(layoutId, variantInfo, bizContent, trackingList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dispatchStateChanged(callBack, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_RENDER);

                            Map<String, Object> params = new HashMap<>();
                            params.put("code", "render");
                            logReporter.report("tech_lego_render_failed", params);
                        }
                    }
                }
            });
        }
    }

    /**
     * Dialog layouts never get a corner label; other layouts get one when variantInfo has a
     * non-empty logo, and unparsable variantInfo is logged and ignored.
     */
    private void decorateHummerView(final LayoutVariant layoutVariant) {
        final String layoutId = layoutVariant.layoutId;

        if (!NativeLayoutIDs.isDialogLayoutId(layoutId)) {
            try {
                JSONObject jo = new JSONObject(layoutVariant.variantInfo);
                boolean showAd = !TextUtils.isEmpty(jo.optString("logo"));
                if (showAd) {
                    mHummerView.addCornerLabel(layoutId, jo.optString("logo"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void show() {
        // Visibility applies to whichever view getView currently returns.
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        getView().setVisibility(View.GONE);
    }

    @Override
    public String getBizId() {
        return bizId;
    }

    @Override
    public void onAttachChanged(boolean attached) {
        // Only non-dialog layouts report exposure on attach; detaching reports nothing.
        if(!preferShowAsDialog() && attached) {
            logReporter.report("phpub_cms_view_sw");
            if(mActionListener != null) {
                SourceObj obj = new SourceObj(mSpotId, mLayoutId);
                obj.bizContent = logReporter.getBizContent();

                mActionListener.onShow(obj);
            }
        }
    }

    /**
     * Rewrites script events before forwarding them to the bridge: bizContentIdx becomes the
     * matching biz_content, and CLICKACTION becomes an ANALYSIS click event with third-party
     * tracking.
     */
    @Override
    public void onCallback(final String eventName, Map<String, Object> eventParams, JSCallback jsCallback) {
        // 设置 bizContent
        // 如果对应的数据里有 bizContents 才设置
        Object bizContentIdx = eventParams.remove("bizContentIdx");
        String currentBizContent = "";
        // Negative indexes clamp to 0 and indexes past the end add nothing, so idx 3 with two
        // bizContents leaves currentBizContent empty; a non-number index is dropped with no
        // effect.
        if (bizContentIdx instanceof Number) {
            int idx =((Number)bizContentIdx).intValue();
            if(idx < 0) {
                idx  = 0;
            }
            if (bizContents != null && !bizContents.isEmpty()) {
                if(idx < bizContents.size()) {
                    currentBizContent = bizContents.get(idx);
                    eventParams.put("biz_content", currentBizContent);
                }
            }
        }

        String finalEventName = eventName;
        if ("WEBVIEW".equals(eventName)) {
            // Saved so a later jump click can report this url as its jumpLink.
            dialogJumpLink = (String) eventParams.get("url");
        }
        if("CLICKACTION".equals(eventName)) {
            // elementId is removed and re-added as element_id only when numeric; listener clicks
            // carry the current biz content and, for jump actions, the last WEBVIEW url and the
            // variant's deep link.
            Object elementId = eventParams.remove("elementId");
            if (elementId instanceof Number) {
                if(mActionListener != null) {
                    SourceObj obj = new SourceObj(mSpotId, mLayoutId, ((Number) elementId).intValue());
                    obj.bizContent = currentBizContent;
                    if ("jump".equals(eventParams.get("action"))) {
                        obj.jumpLink = dialogJumpLink;
                        obj.deepLink = layoutVariant.optDeepLink();
                    }
                    obj.variantInfo = layoutVariant.variantInfo;

                    mActionListener.onClick(obj);
                }

                eventParams.put("element_id", elementId);
            }
            // CLICKACTION 事件改为 ANALYSIS 点击埋点转发
            finalEventName = "ANALYSIS";
            // The click is forwarded under ANALYSIS, with the click event name placed in the
            // params.
            eventParams.put("event", "phpub_cms_view_ck");

            ensureLogReporter();
            // Current extra trace params are copied onto the variant before click tracking, so
            // each click sends the latest values.
            layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();

            LegoMonitorHelper.getInstance().requestThirdTracking(
                    LegoMonitorHelper.EventType.CLICK, 0, layoutVariant);
        }
        mBridgeManager.bridge(finalEventName, eventParams, jsCallback);
    }

    /**
     * A null callback silently drops the result.
     */
    private void dispatchStateChanged(RenderCallBack callBack, RenderCallBack.State state, RenderCallBack.Code code) {
        if (callBack != null) {
            callBack.onStateChanged(state, code);
        }
    }

    /**
     * Close clicks are reported directly with action close and bypass the bridge; the listener
     * gets a SourceObj without bizContent or links.
     */
    void onCloseIconClick() {
        Map<String, Object> elementParams = new HashMap<>();
        elementParams.put("element_id", SourceObj.CK_CLOSE_ICON);
        elementParams.put("action", "close");
        logReporter.report("phpub_cms_view_ck", elementParams);
        if(mActionListener != null) {
            mActionListener.onClick(new SourceObj(mSpotId, mLayoutId, SourceObj.CK_CLOSE_ICON));
        }
    }

    /**
     * 为对话框曝光提供外部支持
     */
    void logDialogShowEvent() {
        // Mirrors the exposure in onAttachChanged, but third-party exposure tracking runs only
        // when an action listener is set.
        logReporter.report("phpub_cms_view_sw");
        if(mActionListener != null) {
            SourceObj obj = new SourceObj(mSpotId, mLayoutId);
            obj.bizContent = logReporter.getBizContent();
            mActionListener.onShow(obj);

            ensureLogReporter();
            layoutVariant.thirdTrackingExtraTraceParams = logReporter.getThirdTrackingExtraTraceParams();
            LegoMonitorHelper.getInstance().requestThirdTracking(
                    LegoMonitorHelper.EventType.EXPOSURE, 0, layoutVariant);

        }
    }

    /**
     * Supplied by the host and passed to each native factory created in processLayoutVariantInfo.
     */
    public interface IViewGenerater {
        void generateView(String eventName, int originViewHeight);
    }
}
