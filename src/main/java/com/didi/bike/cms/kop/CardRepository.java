/*
 * Fetches a marketing spot's card config through the Kop request service and turns it into a
 * CardData for the caller. fetchConfig picks one of two request types, depending on whether
 * ComponentCache holds a load request for the cache key. It adds an adFeature id to the extra JSON
 * before sending. The response is checked in this order: missing activity, spot id mismatch,
 * expired end time, empty layout id, then bundle info for layouts outside a fixed preloaded set. A
 * failed check delivers null, or a default card when there is no activity, and most of them also
 * report an event. Every result reaches the callback on the main thread.
 */
package com.didi.bike.cms.kop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.cms.CmsLoader;
import com.didi.bike.cms.CmsSdk;
import com.didi.bike.cms.common.ResultCallback;
import com.didi.bike.cms.kop.data.CommonConfig;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.kop.req.MarketingConfigLoginReq;
import com.didi.bike.cms.kop.req.MarketingSpotReqWithParams;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.bike.cms.util.ComponentCache;
import com.didi.bike.cms.util.MiaoZhenIdHelper;
import com.didi.bike.cms.util.OpenScreenUtil;
import com.didi.bike.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CardRepository {

    private boolean debug;

    private Handler mainHandler;

    /**
     * Layout ids whose cards skip the bundle checks and are marked fromCache. The list is filled
     * once, in the constructor.
     */
    private List<String> puhuiLayouts;

    private CardRepository() {
        // Results are posted through this handler so callers always get them on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        puhuiLayouts = new ArrayList<>();
        if (debug) {
            puhuiLayouts.add("puhui:dialog:img");
            puhuiLayouts.add("puhui:dialog:img-title-content-btn");
        }
        puhuiLayouts.add("puhui:banner:image-style1");
        puhuiLayouts.add("puhui:banner:multiframe-image-style1");
        puhuiLayouts.add("puhui:banner:align-bottom-image");
        puhuiLayouts.add("puhui:dialog:red-pack");
        puhuiLayouts.add("puhui:banner:infoflow-text");
        puhuiLayouts.add("puhui:banner:open-screen");
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first use of InstanceHolder, and
     * does so thread-safely.
     */
    public static CardRepository getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * fetchConfig under the name the page calls, with its page id as the cache key.
     */
    public void fetchCard(String spotId, String pageUrl, CmsEventReporter reporter, String extra,
                          ResultCallback<CardData> callback) {
        fetchConfig(spotId, pageUrl, reporter, extra, callback);
    }

    /**
     * cacheCtrlParams is only used as the ComponentCache lookup key. Each response or failure
     * leads to exactly one deliverResult call.
     */
    public void fetchConfig(final String spotId, String cacheCtrlParams, final CmsEventReporter reporter, final String extra,
                            final ResultCallback<CardData> callback) {
        final KopCallback<CommonConfig> kopCallback = new KopCallback<CommonConfig>() {
            @Override
            public void onSuccess(CommonConfig resp) {
                System.out.println("lego request spotId===" + spotId + ", resp=" + resp);
                // No activity is not treated as a failure. It delivers a default card with
                // isDefault and noAction set, and for an open-screen spot it also clears the
                // stored open-screen entry.
                if (TextUtils.isEmpty(resp.variantInfo)) {
                    deliverResult(callback, CardData.createDefault());
                    reporter.sendSimpleEvent("tech_lego_render_no_activity");

                    System.out.println("lego no act!!!");
                    if (OpenScreenUtil.isOpenScreenId(spotId)) {
                        System.out.println("open-screen no act, remove cache===");
                        TechServices.getTraceService().remove("plr-open-screen");
                    }

                    return;
                }

                // Rejects a response whose spot id differs from the one requested, so it is never
                // applied to this spot.
                if (!TextUtils.equals(spotId, resp.marketingSpotId)) {
                    deliverResult(callback, null);
                    System.out.println("lego not the same spotId!!!");

                    reportRenderFailure("-1", "spotId", reporter);
                    return;
                }

                // endTime is compared with epoch milliseconds, and a value of 0 or less skips the
                // check. Example: endTime 1000 is far behind the current time, so null is
                // delivered and "endTime" is reported.
                if (resp.endTime > 0 && resp.endTime < System.currentTimeMillis()) {
                    deliverResult(callback, null);
                    System.out.println("lego not valid endTime!!!");

                    reportRenderFailure("-1", "endTime", reporter);
                    return;
                }

                String layoutId = resp.layoutId;
                if (TextUtils.isEmpty(layoutId)) {
                    deliverResult(callback, null);
                    System.out.println("lego empty layoutId!!!");

                    reportRenderFailure("-1", "layoutId", reporter);
                    return;
                }

                reporter.setLayoutId(layoutId);

                // Example: "puhui:dialog:red-pack" goes straight to building the card. Any other
                // id needs layoutInfo with digestType 1 and a non-empty bundleDigest and
                // bundleUrl. With digestType 2 it delivers null and reports "digestType".
                boolean isPreLoad = puhuiLayouts.contains(layoutId);
                if (!isPreLoad) {
                    CommonConfig.LayoutInfo layoutInfo = resp.layoutInfo;
                    // Missing layout info delivers null without reporting an event, unlike the
                    // checks that follow.
                    if (layoutInfo == null) {
                        deliverResult(callback, null);
                        return;
                    }

                    if (layoutInfo.digestType != 1) {
                        deliverResult(callback, null);

                        reportRenderFailure("-1", "digestType", reporter);
                        return;
                    }

                    if (TextUtils.isEmpty(layoutInfo.bundleDigest)) {
                        deliverResult(callback, null);

                        reportRenderFailure("-1", "bundleDigest", reporter);
                        return;
                    }

                    if (TextUtils.isEmpty(layoutInfo.bundleUrl)) {
                        deliverResult(callback, null);

                        reportRenderFailure("-1", "bundleUrl", reporter);
                        return;
                    }

                    System.out.println("use hummer js render, precheck ok...");
                }

                CardData card = new CardData();
                // fromCache records only that the layout is in the preloaded set.
                card.fromCache = isPreLoad;
                card.marketingSpotId = spotId;
                List<String> bizContent = resp.bizContent;
                // Null lists from the response become empty, so bizContent, contents and the
                // tracking JSON are built from non-null lists.
                if (bizContent == null) {
                    bizContent = new ArrayList<>();
                }

                List<EventTracking> eventTrackings = resp.trackingList;
                if (eventTrackings == null) {
                    eventTrackings = new ArrayList<>();
                }

                // 赋值三方tracking
                card.thirdTrackings = resp.thirdTrackings;

                // One serialized tracking list fills both trackingListJson and extraData.
                // variantInfo and layoutId are likewise copied under each name that renderers
                // read.
                String trackingListJson = JsonUtils.toJson(eventTrackings);
                card.trackingListJson = trackingListJson;
                card.bizContent = bizContent;
                card.variantInfo = resp.variantInfo;
                card.layoutId = layoutId;
                card.cardId = layoutId;
                card.cardType = layoutId;
                card.dataJson = resp.variantInfo;
                card.data = resp.variantInfo;
                card.contents = bizContent;
                card.extraData = trackingListJson;
                // For preloaded layouts layoutInfo may be absent, and bundleDigest and bundleUrl
                // then stay null.
                if (resp.layoutInfo != null) {
                    card.bundleDigest = resp.layoutInfo.bundleDigest;
                    card.bundleUrl = resp.layoutInfo.bundleUrl;

                    // The prefix also matches "puhui:dialog:img-title-content-btn". A missing or
                    // unparsable img is only logged, and the card is still delivered.
                    if (layoutId.startsWith("puhui:dialog:img")) {
                        String img = "";
                        try {
                            JSONObject imageJson = new JSONObject(card.variantInfo);
                            img = imageJson.optString("img");
                        } catch (Exception exp) {
                            exp.printStackTrace(System.out);
                        }
                        if (TextUtils.isEmpty(img)) {
                            System.out.println("layoutId: " + layoutId + " need 'img' field has valid value, but it's empty!!!");
                        }
                    }

                }

                deliverResult(callback, card);
            }

            // A network or service failure delivers null and reports the failure code and message
            // under the api name "hm.cms.delivery".
            @Override
            public void onFailure(int i, String s) {
                deliverResult(callback, null);
                reportNetworkFailure("hm.cms.delivery", i, s, reporter);
            }
        };

        // With a cached load request, the request is built from it through
        // MarketingSpotReqWithParams. Otherwise a plain login request is sent. Both kinds carry
        // the same spot id, SDK version, city id and extra.
        CmsLoader.LoadRequest request = ComponentCache.lookup(cacheCtrlParams);

        String realExtra = buildRequestExtra(extra);
        if (request == null) {
            MarketingConfigLoginReq loginReq = new MarketingConfigLoginReq();
            loginReq.marketingSpotId = spotId;
            loginReq.sdkVersion = CmsSdk.getVersion();
            loginReq.cityId = BizServices.getLocation().getCityInfo().cityId;
            loginReq.extra = realExtra;
            BizServices.getKop().request(loginReq, kopCallback);
        } else {
            MarketingSpotReqWithParams params = new MarketingSpotReqWithParams(request);
            params.marketingSpotId = spotId;
            params.sdkVersion = CmsSdk.getVersion();
            params.cityId = BizServices.getLocation().getCityInfo().cityId;
            params.extra = realExtra;
            BizServices.getKop().request(params, kopCallback);
        }
    }


    /**
     * Example: extra {"a":1} becomes {"a":1,"adFeature":id}. A null or non-JSON extra becomes
     * {"adFeature":id}. An adFeature key already present is overwritten.
     */
    private String buildRequestExtra(String extra) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extra);
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }

        try {
            jsonObject.put("adFeature", MiaoZhenIdHelper.getUniqueId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * A null callback drops the result. Because the call is always posted, the callback runs later
     * on the main thread even when this method is already on it.
     */
    private void deliverResult(final ResultCallback<CardData> callback, final CardData card) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(card);
                }
            });
        }
    }

    /**
     * Each render failure is sent with code "cms", the caller's error code (always "-1" in this
     * class) and the failed field's name as msg, for example "bundleUrl".
     */
    private void reportRenderFailure(String errorCode, String errMsg, CmsEventReporter reporter) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", "cms");
        map.put("msg", errMsg);
        map.put("error_code", errorCode);

        reporter.sendEvent("tech_lego_render_failed", map);

    }

    /**
     * code is the numeric failure code that onFailure received, sent together with its message.
     */
    private void reportNetworkFailure(String api, int code, String msg, CmsEventReporter reporter) {
        Map<String, Object> map = new HashMap<>();

        map.put("api", api);
        map.put("code", code);
        map.put("msg", msg);

        reporter.sendEvent("tech_lego_network_failed", map);
    }

    static class InstanceHolder {
        static CardRepository instance = new CardRepository();
    }
}
