/*
 * Holds one report item's options, decoded once from server string codes into final flags, plus
 * public fields that are filled in later with the user's text, media paths, report id and menu
 * choice. Each flag compares its code to a fixed literal, so a null or unknown code gives false
 * instead of failing.
 */
package com.didi.sdk.keyreport.reportparameter.extra;

public class ItemExtraInfo extends AbstractItemExtraInfo {

    public static final int NOT_SHOW_FLAG = -1;
    public static final int ADDRESS_INDEX = 0;

    public String mDescription;
    public String mGalleryImagePath;
    public String mPoiInfoDescription;
    public String mRecordAudioPath;
    public String mReportId;
    public String mScreenShotImagePath;

    /**
     * 当选择其他时所选择的具体是哪个
     */
    public int bottomPopMenuSelectedIndex = -1;

    @Override
    public String toString() {
        return "ItemExtraInfo{" +
                "mDescription='" + mDescription + '\'' +
                ", mScreenShotImagePath='" + mScreenShotImagePath + '\'' +
                ", mGalleryImagePath='" + mGalleryImagePath + '\'' +
                ", mRecordAudioPath='" + mRecordAudioPath + '\'' +
                ", mReportId='" + mReportId + '\'' +
                ", mustScreenShot=" + mustScreenShot +
                ", driverNeedUpdateToast=" + driverNeedUpdateToast +
                ", needMoreInfo=" + needMoreInfo +
                ", mustWriteMessage=" + mustWriteMessage +
                '}';
    }

    /**
     * 是否强制截屏
     */
    public final boolean    mustScreenShot;

    /**
     * 针对司机端。
     */
    public final boolean    driverNeedUpdateToast;

    /**
     * 乘客端。需要进入更多信息页。
     */
    public final boolean needMoreInfo;

    /**
     * update_type 为 "2" 时为 true
     */
    public final boolean needInnerPopup;

    /**
     * 强制输入文字
     */
    public final boolean mustWriteMessage;

    /**
     * The literal comes first in each equals call, so null arguments never throw. updateType sets
     * at most one of three flags: "0" sets needMoreInfo, "1" sets driverNeedUpdateToast, "2" sets
     * needInnerPopup, and any other value leaves all three false.
     */
    public ItemExtraInfo(String screenType, String updateType, String need_description) {
        mustScreenShot = "1".equals(screenType);
        driverNeedUpdateToast = "1".equals(updateType);
        needMoreInfo = "0".equals(updateType);
        needInnerPopup = "2".equals(updateType);
        mustWriteMessage = "1".equals(need_description);
    }

}
