package com.didi.bike.cms.kop;

import com.didi.bike.cms.TemplateTypes;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.kop.data.ThirdTracking;
import com.didi.bike.utils.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Card config handed to renderers; isDefault marks the no-activity placeholder built by
 * createDefault.
 */
public class CardData {

    public List<String> bizContent;

    public boolean isDefault;

    public String marketingSpotId;

    public String variantInfo;

    public String trackingListJson;
    public Map<String, ThirdTracking> thirdTrackings;

    public String layoutId;

    /**
     * The page's steer (traffic source) data, set by the page that reports the card.
     */
    public String steerData;

    @SerializedName("bundleDigest")
    public String bundleDigest;

    @SerializedName("bundleUrl")
    public String bundleUrl;

    public boolean fromCache;

    public boolean fallback;

    private List<EventTracking> cachedTrackings = null;

    public Map<String, Object> extras;

    public String cardId;

    public String cardType;

    /**
     * The card's content as JSON text, under the two names that renderers read.
     */
    public String data;

    public String dataJson;

    /**
     * Filled from the event reporter before the card's events are sent.
     */
    public Map<String, Object> trackingParams;

    /**
     * The page's names for the card: no activity (set with isDefault), and the biz content and
     * tracking list it injects (cardId, dataJson and data hold the layout id and variant info).
     */
    public boolean noAction;

    public List<String> contents;

    public String extraData;

    /**
     * Set by the page when a third-party SDK draws the card instead of the bundle.
     */
    public boolean prerendered;

    /**
     * The signed-in user the card's reports are made for.
     */
    public String userId;

    static CardData createDefault() {
        CardData card = new CardData();
        card.isDefault = true;
        card.noAction = true;
        return card;
    }

    public boolean hasLayoutId() {

        // True only when TemplateTypes.isRedPack accepts layoutId, not merely when a layoutId is
        // set.
        return TemplateTypes.isRedPack(layoutId);
    }

    public List<EventTracking> getEventTrackings() {
        // Parsed once and then reused, so later changes to trackingListJson are not seen.
        if (cachedTrackings == null) {
            cachedTrackings = JsonUtils.parseList(trackingListJson, EventTracking.class);
        }
        return cachedTrackings;
    }

    public List<EventTracking> getTrackingList() {
        return getEventTrackings();
    }

    public String getBizContent() {
        return getFirstBizContent();
    }

    public String getFirstBizContent() {

        String bizContent = "";

        try {
            // A null or empty list falls into the catch and yields an empty string.
            bizContent = this.bizContent.get(0);
        } catch (Exception exp) {
            // 列表为空时返回空串
        }
        return bizContent;
    }


    public String getDeepLink() {

        String deepLink = "";

        try {
            JSONObject data = new JSONObject(variantInfo);
            deepLink = data.optString("deepLink");
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return deepLink;
    }

    public String getJumpUrl() {
        return getDeepLink();
    }

    public String getJumpUrlAt(int step) {
        return getDeepLinkAt(step);
    }

    public String getDeepLinkAt(int step) {

        String deepLink = "";

        try {
            // variantInfo may be an array of steps. If it is not, or step is out of range, the
            // top-level object's deepLink is used; if both fail, the result is an empty string.
            JSONArray jsonArray = new JSONArray(variantInfo);
            JSONObject json = jsonArray.getJSONObject(step);
            deepLink = json.optString("deepLink");
        } catch (Exception e) {
            e.printStackTrace(System.out);
            deepLink = getDeepLink();
        }
        return deepLink;
    }


}
