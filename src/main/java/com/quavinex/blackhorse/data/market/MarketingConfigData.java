/*
 * Gson model returned by both marketing spot delivery requests, together with the slot models
 * built on it. The top level carries raw fields: ad flag, expiry, a list of pass-through JSON
 * strings, layout and spot ids, material id and tracking data. HomeInfoFlow, PaidBanner,
 * OpenScreen and HomePopupWindow extend BaseData, whose setters take those top-level values,
 * keeping bizContent as one JSON string and copying the tracking list, and whose toCmsData packs
 * them into a CardData. Layout id strings choose behavior: HomeInfoFlow picks its link and image
 * by them, and OpenScreen picks full or half screen and image or video.
 */
package com.quavinex.blackhorse.data.market;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.kop.data.ThirdTracking;
import com.didi.bike.utils.JsonUtils;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.util.RideLog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketingConfigData implements Serializable {

    @SerializedName("isAd")
    public int isAd;

    /**
     * Stays -1 when the JSON has no endTime; the nested slot types also start at -1, and
     * OpenScreen.isValid treats any endTime not above the current millisecond clock as expired.
     */
    @SerializedName("endTime")
    public long endTime = -1;

    //业务透传字段 json list
    @SerializedName("bizContent")
    public List<String> bizContent;

    @SerializedName("layoutId")
    public String layoutId;

    @SerializedName("marketingSpotId")
    public String marketingSpotId;

    @SerializedName("materialId")
    public long materialId;

    /**
     * The JSON key "tracking" fills this list; BaseData.setTrackingList copies such a list into
     * its own.
     */
    @SerializedName("tracking")
    public List<EventTracking> trackingList;

    @SerializedName("variantInfo")
    public String variantInfo;

    /**
     * Keyed third-party tracking entries; BaseData.setTrackingInfo takes this map together with
     * variantInfo.
     */
    @SerializedName("thirdTrackings")
    public Map<String, ThirdTracking> thirdTrackings;

    /**
     * Info flow item whose layoutId decides which fields give its link and picture.
     */
    public static class HomeInfoFlow extends BaseData implements Serializable {

        @SerializedName("campaignId")
        public long campaignId;

        @SerializedName("img")
        public String img;

        @SerializedName("jumpLink")
        public String jumpLink;

        @SerializedName("linkNative")
        public String linkNative;

        @SerializedName("linkAddressUrl")
        public String linkAddressUrl;

        @SerializedName("titleContent")
        public String titleContent;

        @SerializedName("pictureUrl")
        public String pictureUrl;

        /**
         * layoutId and endTime have no SerializedName, so under Gson's default naming they match
         * the JSON keys "layoutId" and "endTime".
         */
        public String layoutId;

        //展示过期时间
        public long endTime = -1;

        public HomeInfoFlow() {
        }

        /**
         * Picks the link by layoutId. For the four ebike and bike info flow ids it returns
         * linkNative when that is "login" or "identify", else linkAddressUrl; for the multiframe
         * id it returns jumpLink. Example: layoutId "bh-bike-infoflows:title" with linkNative
         * "login" gives "login", and with linkNative "home" gives linkAddressUrl.
         */
        public String resolveLink() {
            if ("bh-ebike-infoflows:img".equals(layoutId)
                    || "bh-ebike-infoflows:title".equals(layoutId)
                    || "bh-bike-infoflows:img".equals(layoutId)
                    || "bh-bike-infoflows:title".equals(layoutId)) {
                if (StyleConfig.isLoginOrIdentify(linkNative)) {
                    return linkNative;
                }
                return linkAddressUrl;
            } else if ("bh-infoflows:multiframe".equals(layoutId)
                    || "bh-infoflows:multiframe".equals(layoutId)) {
                return jumpLink;
            }
            // Any other layoutId, null included, gives "" rather than null.
            return "";
        }

        public String getTitleContent() {
            return titleContent;
        }

        /**
         * The item's picture: a multiframe item carries it in img, as it carries its link in
         * jumpLink; the info flow items carry it in pictureUrl.
         */
        public String getImageUrl() {
            if ("bh-infoflows:multiframe".equals(layoutId)) {
                return img;
            }
            return pictureUrl;
        }
    }

    /**
     * Slot with a single image and its jump link, plus the BaseData fields.
     */
    public static class PaidBanner extends BaseData implements Serializable {
        @SerializedName("img")
        public String img;

        @SerializedName("jumpLink")
        public String jumpLink;
    }


    /**
     * Open screen slot shown as an image or a video, full or half screen, and sourced either
     * normally or from "pangolin".
     */
    public static class OpenScreen extends BaseData implements Serializable {

        public OpenScreen() {
        }

        @SerializedName("img")
        public String img;

        @SerializedName("video")
        public String video;

        @SerializedName("logo")
        public String logo;

        @SerializedName("jumpLink")
        public String jumpLink;

        /**
         * Private and read only through getMarketingLayoutId; Gson writes it straight into the
         * field, so a deserialized value skips the check in setMarketingLayoutId.
         */
        @SerializedName("layoutId")
        private String layoutId;

        @SerializedName("isAd")
        public int isAd;

        public long endTime = -1;

        /**
         * "normal" by default; "pangolin" makes isValid skip its checks and keeps
         * shouldShowFullScreen false.
         */
        @SerializedName("source")
        public String source = "normal";

        /**
         * The full and half screen ids of images and videos pass this check.
         */
        private boolean isKnownLayoutId(String id) {
            return "qj:open-screen:img:full-screen".equals(id)
                    || "qj:open-screen:video:full-screen".equals(id)
                    || "qj:open-screen:img:half-screen".equals(id)
                    || "qj:open-screen:video:half-screen".equals(id);
        }

        /**
         * Stores into this class's own layoutId instead of BaseData's marketingLayoutId. Any id
         * outside the four known ones, null included, becomes "qj:open-screen:img:half-screen", so
         * the slot falls back to a half-screen image.
         */
        @Override
        public void setMarketingLayoutId(String id) {
            if (isKnownLayoutId(id)) {
                this.layoutId = id;
            } else {
                this.layoutId = "qj:open-screen:img:half-screen";
            }
        }

        /**
         * Overrides the BaseData getter, so toCmsData on an OpenScreen copies this layoutId into
         * the CardData.
         */
        @Override
        public String getMarketingLayoutId() {
            return this.layoutId;
        }

        /**
         * Only isAd == 1 counts; 0, 2 or any other value gives false.
         */
        public boolean isAdvertisement() {
            return isAd == 1;
        }

        public boolean isImageLayout() {
            return "qj:open-screen:img:full-screen".equals(layoutId)
                    || "qj:open-screen:img:half-screen".equals(layoutId);
        }

        public boolean isVideoLayout() {
            return "qj:open-screen:video:full-screen".equals(layoutId)
                    || "qj:open-screen:video:half-screen".equals(layoutId);
        }

        /**
         * Full screen only for the two full-screen ids and a source other than "pangolin".
         * Example: "qj:open-screen:video:full-screen" with source "normal" gives true, and with
         * source "pangolin" gives false.
         */
        public boolean shouldShowFullScreen() {
            return !isPangolin()
                    && ("qj:open-screen:img:full-screen".equals(layoutId)
                    || "qj:open-screen:video:full-screen".equals(layoutId));
        }

        /**
         * A "pangolin" source always passes. Otherwise endTime must be later than now and the
         * layout must have its media: an image layout needs img and a video layout needs video.
         * Example: a video full-screen id with a non-empty video and a future endTime passes; an
         * image id with only video set fails, and the default endTime of -1 always fails.
         */
        public boolean isValid(Context context) {
            //穿山甲不用校验
            if (isPangolin()) {
                return true;
            }
            //视频或图片不为空
            boolean showImg = isImageLayout() && !TextUtils.isEmpty(img);
            boolean showVideo = isVideoLayout() && !TextUtils.isEmpty(video);
            RideLog.log("OpenScreen#checkValid() called, showImg===" + showImg + ", showVideo=" + showVideo);
            //不过期且要校验图片|| 视频
            return endTime > System.currentTimeMillis() && (showImg || showVideo);
        }

        /**
         * TextUtils.equals compares null-safely, so a null source counts as not "pangolin".
         */
        public boolean isPangolin() {
            return TextUtils.equals(source, "pangolin");
        }

    }

    /**
     * Home popup with an image, title, content, button text and jump link; like HomeInfoFlow it
     * keeps layoutId and endTime as plain fields.
     */
    public static class HomePopupWindow extends BaseData implements Serializable {

        @SerializedName("img")
        public String img;

        @SerializedName("jumpLink")
        public String jumpLink;

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("btnTitle")
        public String btnTitle;

        public String layoutId;

        public long endTime = -1;

        public HomePopupWindow() {
        }

    }

    /**
     * Shared base for the slot types: marketing ids, bizContent, tracking data and the conversion
     * to CardData.
     */
    private static class BaseData implements Serializable {

        @SerializedName("deepLink")
        public String deepLink;

        /**
         * A JSON string rather than the list form of the top-level field; it starts as "", and
         * getFirstBizContent and toCmsData parse it back.
         */
        String bizContent = "";

        private String marketingLayoutId;
        private String marketingSpotId;


        /**
         * This instance owns the list; it is never null, and setTrackingList refills it instead of
         * replacing it.
         */
        private List<EventTracking> trackingList = new ArrayList<>();
        private String variantInfo;
        private Map<String, ThirdTracking> thirdTrackings;

        public BaseData() {
        }

        public void setMarketingLayoutId(String id) {
            this.marketingLayoutId = id;
        }

        public String getMarketingLayoutId() {
            return this.marketingLayoutId;
        }

        public void setMarketingSpotId(String id) {
            this.marketingSpotId = id;
        }

        public String getMarketingSpotId() {
            return this.marketingSpotId;
        }


        /**
         * Turns the list into one JSON string; a list that CollectionUtil reports as empty leaves
         * the current value, "" when nothing was set before.
         */
        public void setBizContent(List<String> bizContent) {
            if (!CollectionUtil.isEmpty(bizContent)) {
                this.bizContent = JsonUtils.toJson(bizContent);
            }
        }

        /**
         * The whole list as the JSON string that setBizContent stored; "" until one is set.
         */
        public String getBizContent() {
            return bizContent;
        }

        /**
         * Returns the first element of the stored list when that element is non-empty. Example: a
         * stored ["a","b"] gives "a".
         */
        public String getFirstBizContent() {
            if (!TextUtils.isEmpty(bizContent)) {
                List<String> bizList = JsonUtils.parseList(bizContent, String.class);
                if (bizList.size() > 0) {
                    String firstBiz = bizList.get(0);
                    if (!TextUtils.isEmpty(firstBiz)) {
                        return firstBiz;
                    }
                }
            }
            // When bizContent is "" or its first element is empty, it returns the stored string
            // itself, which is the whole JSON list in the second case.
            return bizContent;
        }

        /**
         * A null list leaves the current entries alone; otherwise the entries are copied, so later
         * changes to the caller's list don't reach this one.
         */
        public void setTrackingList(List<EventTracking> trackingList) {
            if (trackingList != null) {
                this.trackingList.clear();
                this.trackingList.addAll(trackingList);
            }
        }

        /**
         * Returns the internal list itself, so changes made by the caller show up here.
         */
        public List<EventTracking> getTrackingList() {
            return this.trackingList;
        }


        /**
         * Stores both references as given, with no copy and no null check, so passing null clears
         * them.
         */
        public void setTrackingInfo(String variantInfo, Map<String, ThirdTracking> thirdTrackings) {
            this.variantInfo = variantInfo;
            this.thirdTrackings = thirdTrackings;
        }

        public Map<String, ThirdTracking> getThirdTrackings() {
            return this.thirdTrackings;
        }

        public String getVariantInfo() {
            return variantInfo;
        }

        /**
         * Copies spot id, third trackings, variant info and layout id into a new CardData;
         * bizContent is parsed back to a list only when it is non-empty.
         */
        public CardData toCmsData() {
            CardData cardData = new CardData();
            cardData.marketingSpotId = this.getMarketingSpotId();
            cardData.thirdTrackings = this.getThirdTrackings();
            cardData.variantInfo = this.getVariantInfo();
            cardData.layoutId = getMarketingLayoutId();
            if (!TextUtils.isEmpty(this.bizContent)) {
                try {
                    // A parse failure is swallowed, leaving cardData.bizContent as CardData sets
                    // it by default, so the other fields are still returned.
                    cardData.bizContent = JsonUtils.parseList(this.bizContent, String.class);
                } catch (Exception ignore) {
                }

            }
            return cardData;
        }
    }
}
