/*
 * Loads an operations card for a business id, renders it, and turns interaction into tracking
 * events and listener callbacks. render() stores the listener and calls load(), which renders a
 * developer bundle in dev mode or else fetches the card from CardRepository, possibly after
 * rendering a cached open-screen card first. renderCard then hands back prerendered data, builds a
 * native view for cached data, or downloads a script bundle into the HummerView. Scripts call back
 * through onNativeCall, which enriches the data and forwards it to the EventDispatcher, whose
 * listener is the CmsEventReporter created lazily by ensureTracker.
 */
package com.didi.bike.cms;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.cms.bundle.BundleManager;
import com.didi.bike.cms.common.RenderCallBack;
import com.didi.bike.cms.common.RenderCallBackWithData;
import com.didi.bike.cms.common.RenderCallback;
import com.didi.bike.cms.common.ResultCallback;
import com.didi.bike.cms.dev.DevConfig;
import com.didi.bike.cms.handler.EventDispatcher;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.kop.CardRepository;
import com.didi.bike.cms.ui.HummerView;
import com.didi.bike.cms.ui.LegoView;
import com.didi.bike.cms.ui.LegoViewFactory;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.cms.util.OpenScreenUtil;
import com.didi.hummer.core.engine.JsCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表示一个运营位view的抽象。
 * <p>
 * 例如，作为首页某个坑位显示的场景可以这样使用
 * <pre>
 *     CmsPage cmsPage = CmsSdk.createPage(this, "main/bike_test");
 *     cmsPage.render(new RenderCallBack() {...}, eventListener);
 *     ViewGroup bannerContainer = findViewById(R.id.banner);
 *     View cmsView = cmsPage.getView();
 *     bannerContainer.addView(cmsView);
 * </pre>
 */
public class CmsPage implements CmsView, HummerView.NativeCallback {
    /**
     * When set, it replaces hummerView as the view getView returns; only the cached-data path of
     * renderCard sets it.
     */
    private View customView;
    private LegoView renderer;
    private HummerView hummerView;
    /**
     * Created lazily by ensureTracker with the page url current at that moment; later setPageUrl
     * calls do not replace it.
     */
    private CmsEventReporter tracker;
    private EventDispatcher bridge;
    private Context context;

    private String pageUrl;
    private String bizId;
    /**
     * The current card's biz contents; onNativeCall picks one by the index the script supplies.
     */
    private List<String> contents;
    private CmsEventListener listener;
    /**
     * The last url seen in a WEBVIEW call, attached to the next jump click.
     */
    private String webviewUrl;

    private String cardId;
    /**
     * Raw JSON from CmsRequest's extra; its orderId goes to the tracker and the whole string is
     * sent with the card fetch.
     */
    private String orderJson;

    /**
     * Set by renderCard or the dev path; the click branch of onNativeCall and onShown read it, so
     * they need a render to have happened first.
     */
    private CardData cardData;

    //向外反馈事件
    private ActionListener actionListener;

    static CmsPage create(Context context, String bizId) {
        return new CmsPage(context, bizId);
    }

    /**
     * The dispatcher starts with this page as host; a CmsDialog can later move the host with
     * bindView.
     */
    private CmsPage(Context context, String bizId) {
        this.context = context;
        this.bizId = bizId;
        hummerView = new HummerView(context);
        hummerView.setNativeCallbackListener(this);
        bridge = new EventDispatcher(this);
    }

    /**
     * Used by CmsDialog so that the dispatcher it built, hosted by the dialog, receives this
     * page's events.
     */
    CmsPage(Context context, String bizId, EventDispatcher dispatcher) {
        this.context = context;
        this.bizId = bizId;
        hummerView = new HummerView(context);
        hummerView.setNativeCallbackListener(this);
        bridge = dispatcher;
    }

    /**
     * 设置该运营位所在页面的id。
     *
     * @param pageUrl 页面id
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        // Only the first call creates the tracker, so the first url set is the one events are
        // reported under.
        ensureTracker();
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    /**
     * The reporter also becomes the dispatcher's listener, so script events flow into tracking
     * from then on.
     */
    private void ensureTracker() {
        if (this.tracker == null) {
            tracker = new CmsEventReporter(this.pageUrl);
            bridge.setListener(tracker);
        }
    }

    /**
     * 获取该运营位对应的view。
     *
     * @return 运营位view
     */
    public View getView() {
        if (customView != null) {
            return customView;
        }
        return hummerView;
    }

    /**
     * 渲染该运营位。
     *
     * @param callBack      渲染结果回调
     * @param eventListener 运营位事件回调
     */
    public void render(RenderCallBack callBack, CmsEventListener eventListener) {
        this.listener = eventListener;
        load(callBack);
    }

    /**
     * Depends on cardId, which applyCardData stores; false before any card has arrived.
     */
    boolean isDialogCard() {
        return TemplateTypes.isDialogTemplate(cardId);
    }

    void bindView(CmsView view) {
        bridge.setHost(view);
    }

    public void load(RenderCallBack callBack) {
        // Dev mode skips fetching and tracking: it renders the configured bundle and injects the
        // configured data once the bundle has loaded.
        if (DevConfig.isDevMode()) {
            final String devBundle = DevConfig.getDevBundleUrl();
            final String devCardId = DevConfig.getDevCardId();
            final String devData = DevConfig.getDevDataJson();
            final List<String> devContent = DevConfig.getDevContents();
            final String devExtraData = DevConfig.getDevExtraData();
            final RenderCallBack back = callBack;
            hummerView.loadAndRender(devBundle, new ResultCallback<Void>() {
                @Override
                public void onResult(Void result) {
                    hummerView.injectData(devCardId, devData, devContent, devExtraData);
                }
            }, new RenderCallback() {
                @Override
                public void onRenderEvent(RenderEvent event) {
                    if (event.success) {
                        // Only the card id is filled in on this path.
                        cardData = new CardData();
                        cardData.cardId = devCardId;
                        loadLogo(cardData);
                        notifyResult(back, RenderCallBack.State.SUCC, RenderCallBack.Code.OK);
                    } else {
                        notifyResult(back, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_RENDER);
                    }
                }
            });
            return;
        }
        // The tracker must exist before the fetch, since fetchCard and the later exposure and
        // click paths report through it.
        ensureTracker();
        tracker.setSpotId(this.bizId);
        recordOrderId(this.orderJson);
        // The base for every total_time that renderCard reports.
        long startTime = System.currentTimeMillis();
        tracker.sendSimpleEvent("tech_lego_start_render");

        final RenderCallBack back = callBack;

        //开屏卡片先用缓存渲染
        CardData cacheData = TechServices.getTraceService().get("plr-open-screen", CardData.class);
        // Open-screen cards are drawn at once from the card a previous fetch cached, reported as
        // OK_FROM_CACHE; the fetch below still runs and can render again with fresh data.
        if (cacheData != null && TemplateTypes.isOpenScreen(cacheData.cardId) && OpenScreenUtil.isOpenScreenId(this.bizId)) {
            applyCardData(cacheData);
            renderCard(cacheData, new RenderCallBack() {
                @Override
                public void onCallback(State state, Code code) {
                    if (back != null) {
                        back.onStateChanged(state, Code.OK_FROM_CACHE);
                    }
                }
            }, startTime);
        }

        // A null result is reported as a network failure and noAction as having nothing to run; in
        // both cases nothing renders.
        CardRepository.getInstance().fetchCard(bizId, pageUrl, tracker, orderJson, new ResultCallback<CardData>() {
            @Override
            public void onResult(CardData result) {
                if (result == null) {
                    //网络错误
                    notifyResult(back, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_NETWORK);
                    return;
                }
                if (result.noAction) {
                    //无可执行action
                    notifyResult(back, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_NO_ACT);
                    return;
                }
                // applyCardData runs before rendering so cardId and contents are ready for click
                // handling and exposure content.
                applyCardData(result);
                //写入缓存
                if (TemplateTypes.isOpenScreen(result.cardId)) {
                    System.out.println("save to cache for open-screen===");
                    TechServices.getTraceService().put("plr-open-screen", result);
                }
                renderCard(result, back, startTime);
            }
        });
    }

    private void notifyResult(RenderCallBack back, RenderCallBack.State state, RenderCallBack.Code code) {
        if (back != null) {
            back.onStateChanged(state, code);
        }
    }

    /**
     * Malformed JSON is logged and ignored; a missing orderId becomes an empty string through
     * optString.
     */
    private void recordOrderId(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject order = new JSONObject(json);
            String orderId = order.optString("orderId");
            tracker.setOrderId(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the card id and contents used by click and exposure handling, and passes non-empty
     * contents to the tracker.
     */
    private void applyCardData(CardData cardData) {
        cardId = cardData.cardId;
        contents = cardData.contents;
        if (contents != null && !contents.isEmpty()) {
            tracker.addContents(contents);
        }
    }

    /**
     * Copies keys from the first content JSON into dataJson only where dataJson lacks them, so
     * card data wins on conflicts. Example: dataJson {"a":1} and first content {"a":2,"b":3} give
     * {"a":1,"b":3}. The merged object is written back only at the end, so any parse error leaves
     * dataJson unchanged.
     */
    private void mergeOrderData(CardData cardData) {
        if (cardData.contents == null || cardData.contents.isEmpty()) {
            return;
        }
        try {
            JSONObject dataJson = new JSONObject(cardData.dataJson);
            JSONObject orderJson = new JSONObject(cardData.contents.get(0));
            Iterator keys = orderJson.keys();
            while (keys.hasNext()) {
                Object key = keys.next();
                if (key instanceof String) {
                    if (!dataJson.has((String) key)) {
                        dataJson.put((String) key, orderJson.get((String) key));
                    }
                }
            }
            cardData.dataJson = dataJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only text starting with '{' is parsed; unparsable text or a different source yields false.
     */
    private boolean isPangolinSource(String dataJson) {
        if (!TextUtils.isEmpty(dataJson) && dataJson.startsWith("{")) {
            try {
                JSONObject data = new JSONObject(dataJson);
                String source = data.optString("source");
                if ("pangolin".equals(source)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * startTime comes from load(), so reported timings cover the fetch plus the render.
     */
    private void renderCard(CardData data, RenderCallBack back, long startTime) {
        this.cardData = data;
        //判断source
        if (isPangolinSource(data.dataJson)) {
            // Such cards are not drawn here: they are marked prerendered and handed to a
            // data-aware callback, or reported as a plain success otherwise.
            data.prerendered = true;
            if (back instanceof RenderCallBackWithData) {
                ((RenderCallBackWithData) back).onRenderResult(RenderCallBack.State.SUCC, RenderCallBack.Code.OK, data);
            } else {
                notifyResult(back, RenderCallBack.State.SUCC, RenderCallBack.Code.OK);
            }
            tracker.sendEventWithParam("tech_lego_render_success", "total_time", System.currentTimeMillis() - startTime);
            return;
        }
        // Cached data renders natively; with a layout id the host draws the card itself and gets
        // EXTERNAL_RENDER, and only data-aware callbacks, which receive the data, get the order
        // content merged in first.
        if (data.fromCache) {
            if (data.hasLayoutId()) {
                if (back instanceof RenderCallBackWithData) {
                    mergeOrderData(data);
                    ((RenderCallBackWithData) back).onRenderResult(RenderCallBack.State.EXTERNAL_RENDER, RenderCallBack.Code.OK, data);
                } else {
                    notifyResult(back, RenderCallBack.State.EXTERNAL_RENDER, RenderCallBack.Code.OK);
                }
                //通知外部自渲染卡片外露
                tracker.sendEventWithParam("tech_lego_external_render", "total_time", System.currentTimeMillis() - startTime);
                return;
            }
            // Without a layout id a native LegoView is built, and a null view counts as a render
            // failure.
            renderer = LegoViewFactory.create(context, bizId, data, tracker);
            renderer.setListener(actionListener);
            customView = renderer.createView(listener);
            if (customView != null) {
                notifyResult(back, RenderCallBack.State.SUCC, RenderCallBack.Code.OK);
                Map<String, Object> params = new HashMap<>();
                params.put("total_time", System.currentTimeMillis() - startTime);
                tracker.sendEvent("tech_lego_render_success", params);
            } else {
                notifyResult(back, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_RENDER);
                Map<String, Object> params = new HashMap<>();
                params.put("code", "render");
                tracker.sendEvent("tech_lego_render_failed", params);
            }
            return;
        }
        // Fresh cards go through the script bundle; the values are captured up front for the
        // asynchronous callbacks.
        String bundleUrl = data.bundleUrl;
        String digest = data.bundleDigest;
        final String id = data.cardId;
        final String dataJson = data.dataJson;
        final List<String> extraData = data.contents;
        final String attachData = data.extraData;
        BundleManager.getInstance().loadBundle(bundleUrl, digest, tracker, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    //网络错误
                    notifyResult(back, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_NETWORK);
                    Map<String, Object> params = new HashMap<>();
                    params.put("code", "bundle");
                    tracker.sendEvent("tech_lego_render_failed", params);
                } else {
                    try {
                        // Marks when the bundle arrived; bundle_load_time is this minus startTime.
                        final long loadBundleTime = System.currentTimeMillis();
                        hummerView.render(result, new RenderCallback() {
                            @Override
                            public void onRenderEvent(RenderEvent event) {
                                if (event.success) {
                                    // On success the corner label is added before the result is
                                    // reported.
                                    loadLogo(data);
                                    final long doneTime = System.currentTimeMillis();
                                    notifyResult(back, RenderCallBack.State.SUCC, RenderCallBack.Code.OK);
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("bundle_load_time", loadBundleTime - startTime);
                                    params.put("total_time", doneTime - startTime);
                                    tracker.sendEvent("tech_lego_render_success", params);
                                } else {
                                    notifyResult(back, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_RENDER);
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("code", "render");
                                    tracker.sendEvent("tech_lego_render_failed", params);
                                }
                            }
                        });
                        // injectData follows render so the script receives the card id, data,
                        // contents and extra data.
                        hummerView.injectData(id, dataJson, extraData, attachData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResult(back, RenderCallBack.State.FAILED, RenderCallBack.Code.FAILED_CODE_RENDER);

                        Map<String, Object> params = new HashMap<>();
                        params.put("code", "render");
                        tracker.sendEvent("tech_lego_render_failed", params);
                    }
                }
            }
        });
    }

    /**
     * Dialog templates get no corner label; otherwise a non-empty logo field in dataJson is added
     * as the corner label for the template, and parse errors are logged and ignored.
     */
    private void loadLogo(CardData data) {
        String templateId = data.cardId;
        if (TemplateTypes.isDialogTemplate(templateId)) {
            return;
        }
        try {
            JSONObject dataObject = new JSONObject(data.dataJson);
            if (!TextUtils.isEmpty(dataObject.optString("logo"))) {
                hummerView.addCornerLabel(templateId, dataObject.optString("logo"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        getView().setVisibility(View.GONE);
    }

    @Override
    public void onAttachedChanged(boolean attached) {
        if (isDialogCard()) {
            //浮层单独统计，不由自动曝光触发
            return;
        }
        // Each attach sends an exposure, so re-attaching the view reports again, while detaching
        // does nothing.
        if (attached) {
            tracker.sendSimpleEvent("phpub_cms_view_sw");
            if (listener != null) {
                CmsEvent eventData = new CmsEvent(bizId, cardId);
                eventData.content = tracker.getBizContent();
                listener.onExposure(eventData);
            }

        }
    }

    @Override
    public void onNativeCall(String module, Map<String, Object> data, com.didi.hummer.core.engine.a_2 callback) {
        // bizContentIdx is removed and, if numeric, picks biz_content: negative indexes clamp to 0
        // and out-of-range ones add nothing. Example: with two contents, index -3 gives
        // contents[0], while index 5 adds no biz_content and leaves content empty.
        Object bizContentIdx = data.remove("bizContentIdx");
        String content = "";
        if (bizContentIdx instanceof Number) {
            int idx = ((Number) bizContentIdx).intValue();
            if (idx < 0) {
                idx = 0;
            }
            if (contents != null && !contents.isEmpty()) {
                if (idx < contents.size()) {
                    content = contents.get(idx);
                    data.put("biz_content", content);
                }
            }
        }
        //记录跳转url
        if ("WEBVIEW".equals(module)) {
            webviewUrl = (String) data.get("url");
        }
        // Clicks become analysis events: the listener gets a click CmsEvent for a numeric
        // elementId, the data gains event and element_id, and the module is renamed to ANALYSIS
        // before dispatch.
        if ("CLICKACTION".equals(module)) {
            //读取elementId
            Object elementId = data.remove("elementId");
            if (elementId instanceof Number) {
                if (listener != null) {
                    int eid = ((Number) elementId).intValue();
                    CmsEvent eventData = new CmsEvent(bizId, cardId, eid);
                    eventData.content = content;
                    Object action = data.get("action");
                    // Only jump actions carry the remembered webview url and the card's jump url.
                    if ("jump".equals(action)) {
                        eventData.url = webviewUrl;
                        eventData.jumpUrl = cardData.getJumpUrl();
                    }
                    eventData.dataJson = cardData.dataJson;
                    listener.onClick(eventData);
                }
                // element_id is added only for numeric ids, while event is added on every click
                // call.
                data.put("element_id", elementId);
            }
            data.put("event", "phpub_cms_view_ck");
            ensureTracker();
            // Tracking params are refreshed onto cardData before the click goes to the monitor.
            cardData.trackingParams = tracker.getTrackingParams();
            LegoMonitorHelper.getInstance().reportCampaignAt(LegoMonitorHelper.EventType.CLICK, 0, cardData);
            module = "ANALYSIS";
        }
        // Every call, renamed or not, ends in the dispatcher.
        bridge.dispatch(module, data, callback);
    }

    /**
     * Close clicks use the fixed element id 101 with action close, both in tracking and in the
     * listener event.
     */
    void onCloseClicked() {
        Map<String, Object> params = new HashMap<>();
        params.put("element_id", 101);
        params.put("action", "close");
        tracker.sendEvent("phpub_cms_view_ck", params);
        if (listener != null) {
            CmsEvent eventData = new CmsEvent(bizId, cardId, 101);
            listener.onClick(eventData);
        }
    }

    /**
     * Called from CmsDialog.show; the exposure is always sent to tracking, but the listener and
     * monitor reports happen only when a listener is set.
     */
    void onShown() {
        tracker.sendSimpleEvent("phpub_cms_view_sw");
        if (listener != null) {
            CmsEvent eventData = new CmsEvent(bizId, cardId);
            eventData.content = tracker.getBizContent();
            listener.onExposure(eventData);
            ensureTracker();
            cardData.trackingParams = tracker.getTrackingParams();
            LegoMonitorHelper.getInstance().reportCampaignAt(LegoMonitorHelper.EventType.EXPOSURE, 0, cardData);
        }
    }

    /**
     * Passed to the native LegoView in renderCard.
     */
    public interface ActionListener {
        void onAction(String action, int elementId);
    }

}
