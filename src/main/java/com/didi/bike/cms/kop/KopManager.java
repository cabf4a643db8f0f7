/*
 * Fetches marketing-spot layout data for the lego_cms product and turns it into a LayoutVariant
 * that is delivered on the main thread. requestJSBundle chooses a request type by whether a biz
 * config is registered, adds an adFeature id to the passthrough extra, and sends the request
 * through the Kop service. The response callback checks the spot id, expiry and layout id, then
 * checks the JS bundle info for layouts that are not native. Each outcome reaches the caller
 * through dispatchOnFinish: a no-activity variant, null on failure, or a filled variant. Failures
 * are also reported through the given LogReporter.
 */
package com.didi.bike.cms.kop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.cms.CmsLoader;
import com.didi.bike.cms.Lego;
import com.didi.bike.cms.LegoInstance;
import com.didi.bike.cms.common.LambdaCallBack;
import com.didi.bike.cms.kop.data.CommonConfig;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.kop.req.MarketingConfigLoginReq;
import com.didi.bike.cms.kop.req.MarketingSpotReqWithParams;
import com.didi.bike.cms.util.BizConfigHolder;
import com.didi.bike.cms.util.LogReporter;
import com.didi.bike.cms.util.SpotIdUtils;
import com.didi.bike.cms.util.MiaoZhenIdHelper;
import com.didi.bike.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KopManager {

    public static final String PRODUCT_ID_LEGO_CMS = "lego_cms";
    /**
     * Layout ids that are rendered natively. A layout found here skips the JS bundle checks in
     * requestJSBundle. The list is filled once in the constructor and only read afterwards.
     */
    private List<String> mNativeLayoutIds;
    private boolean mSupportNativeDialog;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread the HTTP
     * response arrives on.
     */
    private Handler mUiHandler;

    private KopManager() {
        mUiHandler = new Handler(Looper.getMainLooper());
        mNativeLayoutIds = new ArrayList<>();
        // The two dialog layouts are registered only when mSupportNativeDialog is true at
        // construction. The red-pack dialog below is registered regardless.
        if (mSupportNativeDialog) {
            mNativeLayoutIds.add("puhui:dialog:img");
            mNativeLayoutIds.add("puhui:dialog:img-title-content-btn");
        }
        mNativeLayoutIds.add("puhui:banner:image-style1");
        mNativeLayoutIds.add("puhui:banner:multiframe-image-style1");
        mNativeLayoutIds.add("puhui:banner:align-bottom-image");
        mNativeLayoutIds.add("puhui:dialog:red-pack");
        mNativeLayoutIds.add("puhui:banner:infoflow-text");
        mNativeLayoutIds.add("puhui:banner:open-screen");
    }

    /**
     * Holds the singleton. The JVM creates it when getInstance first touches this class, so
     * construction happens once.
     */
    static class Holder {
        static KopManager HOLD = new KopManager();
    }

    public static KopManager getInstance() {
        return Holder.HOLD;
    }

    /**
     * 根据{@code spotId}获取指定的数据
     *
     * @param spotId   营销位ID
     * @param bizId    用于区分业务方
     * @param extra    需要透传的数据
     * @param callback 回调
     */
    public void requestJSBundle(final String spotId,
                                String bizId,
                                final LogReporter logReporter,
                                String extra,
                                final LambdaCallBack<LayoutVariant> callback) {
        HttpCallback<CommonConfig> innerCallback = new HttpCallback<CommonConfig>() {

            @Override
            public void onSuccess(CommonConfig data) {
                System.out.println("lego request spotId===" + spotId + ", resp=" + data);
                // An empty variantInfo means the spot has no activity. The caller gets a variant
                // with noAct set rather than null, so it can tell "nothing to show" apart from a
                // failure.
                if (TextUtils.isEmpty(data.variantInfo)) {
                    dispatchOnFinish(callback, LayoutVariant.newNoActInstance());
                    logReporter.report("tech_lego_render_no_activity");
                    System.out.println("lego no act!!!");
                    if (SpotIdUtils.isOpenScreenSpotId(spotId)) {
                        //如果返回没有活动，直接清理缓存数据
                        System.out.println("open-screen no act, remove cache===");
                        AmmoxTechService.getStorageService().remove("plr-open-screen");
                    }
                    return;
                }
                // Rejects a response for a different spot. Each rejection below dispatches null
                // and reports tech_lego_render_failed, with error_code -1 and the failing field's
                // name as msg.
                if (!TextUtils.equals(spotId, data.marketingSpotId)) {
                    dispatchOnFinish(callback, null);
                    System.out.println("lego not the same spotId!!!");
                    trackingFailed("-1", "spotId", logReporter);
                    return;
                }
                long endTime = data.endTime;
                // endTime is epoch milliseconds compared with the current clock, and zero or
                // negative means no expiry. For example, an endTime of 0 passes, while an endTime
                // one second in the past fails.
                if (endTime > 0 && endTime < System.currentTimeMillis()) {
                    dispatchOnFinish(callback, null);
                    System.out.println("lego not valid endTime!!!");
                    trackingFailed("-1", "endTime", logReporter);
                    return;
                }

                String layoutId = data.layoutId;
                if (TextUtils.isEmpty(layoutId)) {
                    dispatchOnFinish(callback, null);
                    System.out.println("lego empty layoutId!!!");
                    trackingFailed("-1", "layoutId", logReporter);
                    return;
                }
                logReporter.setLayoutId(layoutId);
                // Native layouts are rendered without a JS bundle, so the layoutInfo checks below
                // apply only to other layouts.
                boolean useNative = mNativeLayoutIds.contains(layoutId);
                if (!useNative) {
                    CommonConfig.LayoutInfo layoutInfo = data.layoutInfo;
                    // A missing layoutInfo dispatches null without reporting a tracking event,
                    // unlike the checks after it.
                    if (layoutInfo == null) {
                        dispatchOnFinish(callback, null);
                        return;
                    }
                    //目前只支持digestType为1的摘要校验
                    if (layoutInfo.digestType != 1) {
                        dispatchOnFinish(callback, null);
                        trackingFailed("-1", "digestType", logReporter);
                        return;
                    }
                    if (TextUtils.isEmpty(layoutInfo.bundleDigest)) {
                        dispatchOnFinish(callback, null);
                        trackingFailed("-1", "bundleDigest", logReporter);
                        return;
                    }
                    if (TextUtils.isEmpty(layoutInfo.bundleUrl)) {
                        dispatchOnFinish(callback, null);
                        trackingFailed("-1", "bundleUrl", logReporter);
                        return;
                    }
                    System.out.println("use hummer js render, precheck ok...");
                }

                LayoutVariant lVariant = new LayoutVariant();
                lVariant.useNative = useNative;
                lVariant.marketingSpotId = spotId;
                List<String> bizContent = data.bizContent;
                // Null lists from the response become empty lists, so the variant always carries a
                // non-null bizContent and a valid JSON array for trackingList.
                if (bizContent == null) {
                    bizContent = new ArrayList<>();
                }
                List<EventTracking> trackingList = data.trackingList;
                if (trackingList == null) {
                    trackingList = new ArrayList<>();
                }
                lVariant.thirdTrackings = data.thirdTrackings;
                // Tracking events are stored as a JSON string, and LayoutVariant.getTrackingList
                // parses them back when first asked.
                lVariant.trackingList = JsonUtil.jsonFromObject(trackingList);
                lVariant.bizContent = bizContent;
                lVariant.variantInfo = data.variantInfo;
                lVariant.layoutId = layoutId;
                // Bundle fields are copied whenever layoutInfo is present, native layouts
                // included.
                if (data.layoutInfo != null) {
                    lVariant.bundleDigest = data.layoutInfo.bundleDigest;
                    lVariant.bundleUrl = data.layoutInfo.bundleUrl;
                    // For image dialog layouts, variantInfo is parsed only to check its img field.
                    // A missing or empty value is logged, but the variant is still delivered.
                    if (layoutId.startsWith("puhui:dialog:img")) {
                        String imgUrl = "";
                        try {
                            JSONObject json = new JSONObject(lVariant.variantInfo);
                            imgUrl = json.optString("img");
                        } catch (Exception e) {
                            e.printStackTrace(System.out);
                        }
                        if (TextUtils.isEmpty(imgUrl)) {
                            System.out.println("layoutId: "
                                    + layoutId + " need 'img' field has valid value, but it's empty!!!");
                        }
                    }
                }
                dispatchOnFinish(callback, lVariant);
            }

            @Override
            public void onFail(int code, String msg) {
                // On a network or API failure the caller gets null, and the failure is reported as
                // tech_lego_network_failed with the API name, code and message.
                dispatchOnFinish(callback, null);
                apiFailed("hm.cms.delivery", code, msg, logReporter);
            }
        };


        LegoInstance.Config config = BizConfigHolder.getConfig(bizId);
        // Both request types carry the same spot id, SDK version, cached city id and extra. They
        // differ only in class and, for a registered biz, in the scheme taken from its config.
        String nExtra = appendParamsIntoExtra(extra);
        if (config == null) {
            MarketingConfigLoginReq req = new MarketingConfigLoginReq();
            req.marketingSpotId = spotId;
            req.sdkVersion = Lego.getSdkVersion();
            req.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
            req.extra = nExtra;
            AmmoxBizService.getKopService().performRequest(req, innerCallback);
        } else {
            // The registered config names the gateway, not a template: the request carries its
            // scheme and no template.
            MarketingSpotReqWithParams req = new MarketingSpotReqWithParams(new CmsLoader.LoadRequest(
                    null, null, null, 0, null, null, null, null, config.scheme, null));
            req.marketingSpotId = spotId;
            req.sdkVersion = Lego.getSdkVersion();
            req.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
            req.extra = nExtra;
            AmmoxBizService.getKopService().performRequest(req, innerCallback);
        }
    }

    /**
     * Adds adFeature to the caller's extra JSON. If extra does not parse as a JSON object, it is
     * replaced by an empty one. So an extra holding key a with value 1 comes back with keys a and
     * adFeature, while an unparsable string comes back with adFeature only.
     */
    private String appendParamsIntoExtra(String extra) {
        JSONObject json;
        try {
            json = new JSONObject(extra);
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            json.put("adFeature", MiaoZhenIdHelper.getUniqueId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Posts the result to the main thread, and a null callback discards it. variant may be null
     * for a failure, or a no-activity instance.
     */
    private void dispatchOnFinish(final LambdaCallBack<LayoutVariant> callback, final LayoutVariant variant) {
        if (callback != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback(variant);
                }
            });
        }
    }

    /**
     * Builds the tech_lego_render_failed event. Its code is always cms, and the caller's code goes
     * into error_code.
     */
    private void trackingFailed(String code, String msg, LogReporter mReporter) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", "cms");
        params.put("msg", msg);
        params.put("error_code", code);
        mReporter.report("tech_lego_render_failed", params);
    }

    private void apiFailed(String apiName, int code, String msg, LogReporter reporter) {
        Map<String, Object> params = new HashMap<>();
        params.put("api", apiName);
        params.put("code", code);
        params.put("msg", msg);
        reporter.report("tech_lego_network_failed", params);
    }

}
