/*
 * Gson models for marketing placements. MarketingConfig holds one placement's raw response fields.
 * The nested card types (info flows, boards and a dialog) share BaseData, which keeps identifiers,
 * variant info, tracking and bizContent, with bizContent re-encoded as a JSON string. BaseData
 * turns itself into a CardData through toKopData, which copies only what Gson or the setters have
 * already filled in.
 */
package com.didi.ride.biz.data.marketing;

import android.text.TextUtils;

import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.kop.data.ThirdTracking;
import com.didi.bike.utils.JsonUtils;
import com.didi.common.map.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 营销公用灰度类
 *
 */
public class MarketingConfig implements Serializable {

    @SerializedName("layoutId")
    public String layoutId;
    @SerializedName("marketingSpotId")
    public String marketingSpotId;
    @SerializedName("thirdTrackings")
    public Map<String, ThirdTracking> thirdTrackings;
    @SerializedName("variantInfo")
    public String variantInfo;
    /**
     * Held as a list here; BaseData.setBizContent takes this List form and stores it as one JSON
     * string.
     */
    @SerializedName("bizContent")
    public List<String> bizContent;
    /**
     * Mapped from the JSON key "tracking", not from the field name.
     */
    @SerializedName("tracking")
    public List<EventTracking> trackingList;


    /**
     * Info-flow card with text and a link; identifiers, tracking and deepLink come from BaseData.
     */
    public static class InfoFlow extends BaseData implements Serializable {

        @SerializedName("content")
        public String content;

        @SerializedName("linkUrl")
        public String linkUrl;
    }

    /**
     * Info-flow card that adds a notice image and an integer warnType to its content and link.
     */
    public static class EndInfoFlow extends BaseData implements Serializable {
        @SerializedName("content")
        public String content;

        @SerializedName("linkUrl")
        public String linkUrl;

        @SerializedName("noticeImg")
        public String noticeImg;

        @SerializedName("warnType")
        public int warnType;
    }

    /**
     * Full-screen board with a title, a description and one button, whose target is jumpLink.
     */
    public static class FullScreenBoard extends BaseData implements Serializable {
        @SerializedName("desc")
        public String desc;

        @SerializedName("jumpLink")
        public String jumpLink;

        @SerializedName("btnTitle")
        public String btnTitle;

        @SerializedName("title")
        public String title;
    }

    /**
     * Top board made of an icon, a line of content and a jump link.
     */
    public static class TopBoard extends BaseData implements Serializable {
        @SerializedName("jumpLink")
        public String jumpLink;

        @SerializedName("content")
        public String content;

        @SerializedName("iconImg")
        public String iconImg;
    }

    /**
     * Dialog board made of a background image and a jump link.
     */
    public static class EndServiceDialogBoard extends BaseData implements Serializable {
        @SerializedName("backImg")
        public String backImg;

        @SerializedName("jumpLink")
        public String jumpLink;
    }

    /**
     * Private base shared by every card type above, so outside code reaches these accessors only
     * through those public subclasses.
     */
    private static class BaseData implements Serializable {
        /**
         * Has no SerializedName, so Gson maps it by its field name.
         */
        private String layoutId;
        @SerializedName("marketingSpotId")
        private String marketingSpotId;
        @SerializedName("thirdTrackings")
        private Map<String, ThirdTracking> thirdTrackings;
        @SerializedName("variantInfo")
        private String variantInfo;

        /**
         * Starts as an empty string, not null, so getFirstBizContent and toKopData see "" until
         * setBizContent receives a non-empty list.
         */
        protected String bizContent = "";
        /**
         * Owned list that is never replaced; setTrackingList copies into it instead.
         */
        private List<EventTracking> trackingList = new ArrayList<>();

        @SerializedName("deepLink")
        public String deepLink;

        public void setLayoutId(String layoutId) {
            this.layoutId = layoutId;
        }

        public String getLayoutId() {
            return layoutId;
        }

        public void setMarketingSpotId(String marketingSpotId) {
            this.marketingSpotId = marketingSpotId;
        }

        public String getMarketingSpotId() {
            return marketingSpotId;
        }

        public Map<String, ThirdTracking> getThirdTrackings() {
            return thirdTrackings;
        }

        /**
         * Variant info and third-party trackings can only be set together; neither has a setter of
         * its own.
         */
        public void setVariantInfoAndThirdTrackings(String variantInfo, Map<String, ThirdTracking> thirdTrackings) {
            this.variantInfo = variantInfo;
            this.thirdTrackings = thirdTrackings;
        }

        public String getVariantInfo() {
            return variantInfo;
        }

        public void setBizContent(List<String> content) {
            // A null or empty list leaves the previous value in place. For example,
            // setBizContent(["a"]) followed by setBizContent([]) still holds the JSON for ["a"].
            if (!CollectionUtil.isEmpty(content)) {
                bizContent = JsonUtils.toJson(content);
            }
        }

        /**
         * @return bizContent 中第一个非空元素，否则返回原始字符串
         */
        public String getFirstBizContent() {
            // Examples: ["x","y"] yields "x". ["","y"] has an empty first element, so the raw JSON
            // string is returned. The initial "" is returned as is.
            if (!TextUtils.isEmpty(bizContent)) {
                List<String> bizContentList = JsonUtils.parseList(bizContent, String.class);
                if (bizContentList.size() > 0) {
                    String firstContent = bizContentList.get(0);
                    if (!TextUtils.isEmpty(firstContent)) {
                        return firstContent;
                    }
                }
            }
            return bizContent;
        }

        public void setTrackingList(List<EventTracking> trackingList) {
            // A null argument is ignored. Otherwise the old events are cleared and the given ones
            // are copied in, so later changes to the caller's list do not show up here.
            if (trackingList != null) {
                this.trackingList.clear();
                this.trackingList.addAll(trackingList);
            }
        }

        /**
         * Returns the internal list itself, so a caller that modifies it changes this object's
         * tracking.
         */
        public List<EventTracking> getTrackingList() {
            return trackingList;
        }

        /**
         * Builds a new CardData from the identifiers, variant and third-party trackings.
         * trackingList and deepLink are not carried over.
         */
        public CardData toKopData() {
            CardData data = new CardData();
            data.marketingSpotId = getMarketingSpotId();
            data.thirdTrackings = getThirdTrackings();
            data.variantInfo = getVariantInfo();
            data.layoutId = getLayoutId();
            // bizContent is decoded back into a list. An empty string, or an exception while
            // parsing, leaves data.bizContent at whatever CardData sets by default.
            if (!TextUtils.isEmpty(bizContent)) {
                try {
                    data.bizContent = JsonUtils.parseList(bizContent, String.class);
                } catch (Exception e) {
                }
            }
            return data;
        }

    }

}
