/*
 * Content of the dialog shown when locking fails, read by Gson: style, titles, icon, text,
 * buttons, education header and group titles. fromFailedContent builds one from a
 * RideLockFailedContent by copying references, so its lists are shared with the source. It leaves
 * header, eduType and hideClose at their defaults and overwrites the default style of 1.
 */
package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideLockFailedInfo {

    /**
     * 展示样式
     */
    @SerializedName("style")
    public int style = 1;

    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    /**
     * 展示icon图片
     */
    @SerializedName("educationIcon")
    public String educationIcon;

    /**
     * 默认文字样式
     */
    @SerializedName("content")
    public RideReadyLockContent content;

    /**
     * 操作按钮区域
     */
    @SerializedName("buttons")
    public List<RideReadyLockButton> buttons;


    /**
     * 教育样式
     */
    @SerializedName("header")
    public ReadyLockHeader header;

    /**
     * 教育样式类型
     */
    @SerializedName("eduType")
    public int eduType;

    /**
     * 是否隐藏关闭按钮，1 隐藏
     */
    @SerializedName("hideClose")
    public int hideClose;

    @SerializedName("groupTitle")
    public List<RideReadyLockTitle> groupTitle;

    /**
     * Only hideClose 1 hides the close button, and the default 0 keeps it visible.
     */
    public boolean isHideClose() {
        return hideClose == 1;
    }

    /**
     * The content argument must not be null, since every field is read from it directly. Its
     * infoResult becomes content, and the same buttons and groupTitle lists are reused.
     */
    public static RideLockFailedInfo fromFailedContent(RideLockFailedContent content) {
        RideLockFailedInfo info = new RideLockFailedInfo();
        info.style = content.style;
        info.title = content.title;
        info.subTitle = content.subTitle;
        info.educationIcon = content.educationIcon;
        info.content = content.infoResult;
        info.buttons = content.buttons;
        info.groupTitle = content.groupTitle;
        return info;
    }

}
