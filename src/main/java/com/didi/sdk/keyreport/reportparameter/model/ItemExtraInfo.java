/*
 * Holds the extra details a user attaches to one report item: typed text, screenshot, gallery
 * image and audio paths, a sub-reason id and the selected option, all set directly by callers. The
 * constructor turns three string flags into final booleans, so those requirements are fixed once
 * the object is built. The base class adds the constant source and report types.
 */
package com.didi.sdk.keyreport.reportparameter.model;

/**
 * Description 报批额外信息
 *
 */
public class ItemExtraInfo extends BaseReportInfo {

    /**
     * 输入的文字描述
     */
    public String description;

    /**
     * 截屏
     */
    public String screenShotImagePath;

    /**
     * 相册选图
     */
    public String galleryImagePath;

    /**
     * 录音路径
     */
    public String recordAudioPath;

    /**
     * 子原因ID
     */
    public String reportId;

    /**
     * 当前选择的选项
     */
    public int selectedIndex = -1;

    /**
     * 是否是必须上传截屏
     */
    public final boolean mustScreenShot;

    /**
     * 该故障类型是否需提示 "更新到最新版本"
     */
    public final boolean driverNeedUpdateToast;

    /**
     * 该故障类型是否需提示"寻求更多信息"
     */
    public final boolean needMoreInfo;

    /**
     * 车辆状况 输入文字
     */
    public final boolean driverSpecialState;

    public final boolean mustWriteMessage;

    /**
     * Each flag is tested as "1".equals(arg), so a null argument gives false instead of throwing.
     */
    public ItemExtraInfo(String ifNeedImg, String ifNeedHintToUpdate, String ifNeedWriteMessage) {
        this.mustScreenShot = "1".equals(ifNeedImg);
        this.driverNeedUpdateToast = "1".equals(ifNeedHintToUpdate);
        // One input picks among three states: "1" sets driverNeedUpdateToast, "0" needMoreInfo and
        // "2" driverSpecialState. At most one is true, and null or any other value leaves all
        // three false.
        this.needMoreInfo = "0".equals(ifNeedHintToUpdate);
        this.driverSpecialState = "2".equals(ifNeedHintToUpdate);
        this.mustWriteMessage = "1".equals(ifNeedWriteMessage);
    }

    @Override
    public String toString() {
        // Lists the text, paths, report id and four of the flags, but not selectedIndex or
        // driverSpecialState.
        return "ItemExtraInfo{" +
                "mDescription='" + description + '\'' +
                ", mScreenShotImagePath='" + screenShotImagePath + '\'' +
                ", mGalleryImagePath='" + galleryImagePath + '\'' +
                ", mRecordAudioPath='" + recordAudioPath + '\'' +
                ", mReportId='" + reportId + '\'' +
                ", mustScreenShot=" + mustScreenShot +
                ", driverNeedUpdateToast=" + driverNeedUpdateToast +
                ", needMoreInfo=" + needMoreInfo +
                ", mustWriteMessage=" + mustWriteMessage +
                '}';
    }
}
