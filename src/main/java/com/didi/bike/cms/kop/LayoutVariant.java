/*
 * Holds one marketing spot's resolved layout as KopManager builds it: layout id, bundle location
 * and digest, raw variantInfo JSON, business content and tracking data. Its opt helpers read
 * values out of these raw fields and return an empty string instead of throwing.
 */
package com.didi.bike.cms.kop;

import com.didi.bike.cms.NativeLayoutIDs;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.kop.data.ThirdTracking;
import com.didi.bike.utils.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutVariant {

    /**
     * Set only by newNoActInstance. True means the spot has no activity, unlike a null variant,
     * which signals a failure.
     */
    public boolean noAct;

    public String marketingSpotId;

    //JS Bundle相关的参数
    public String layoutId;
    @SerializedName("bundleDigest")
    public String bundleDigest;
    @SerializedName("bundleUrl")
    public String bundleUrl;

    public String variantInfo;
    public String trackingList;
    public List<String> bizContent;
    public Map<String, ThirdTracking> thirdTrackings;

    public boolean use3rdSdkRender;
    public Map<String, Object> thirdTrackingExtraTraceParams;

    public boolean useNative;
    private List<EventTracking> list = null;

    public static final String SOURCE_MSDK = "pangolin";


    static LayoutVariant newNoActInstance() {
        LayoutVariant variant = new LayoutVariant();
        variant.noAct = true;
        return variant;
    }

    public boolean isRedPackLayoutId() {
        return NativeLayoutIDs.isRedPackLayoutId(layoutId);
    }

    /**
     * Parses the trackingList JSON string on the first call and keeps the result in list, so later
     * calls skip parsing while it stays non-null.
     */
    public List<EventTracking> getTrackingList() {
        if (list == null) {
            list = JsonUtil.jsonToList(trackingList, EventTracking.class);
        }
        return list;
    }

    /**
     * Returns the first bizContent entry, or an empty string when the list is null or empty.
     */
    public String optBizContent() {
        String content = "";
        try {
            content = bizContent.get(0);
        } catch (Exception ignored) {
        }
        return content;
    }

    public String optDeepLink() {
        String deepLink = "";
        try {
            JSONObject jsonObject = new JSONObject(variantInfo);
            deepLink = jsonObject.optString("deepLink");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deepLink;
    }

    /**
     * Reads deepLink from the element at index when variantInfo is a JSON array. If parsing or
     * indexing fails, it falls back to reading variantInfo as a single object.
     */
    public String optDeepLink(int index) {
        String deepLink;
        try {
            JSONArray jsonArray = new JSONArray(variantInfo);
            deepLink = jsonArray.getJSONObject(index).optString("deepLink");
        } catch (Exception e) {
            e.printStackTrace(System.out);
            deepLink = optDeepLink();
        }
        return deepLink;
    }

}
