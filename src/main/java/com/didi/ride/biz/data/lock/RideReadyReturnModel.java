/*
 * Content model for the return screen, read by Gson: style, titles, picture, text, buttons, group
 * titles and fee items. fromFailedContent fills it from a RideLockFailedContent in the same way as
 * RideLockFailedInfo, mapping educationIcon to eduPic and infoResult to content. feeItemModels
 * stays null in that case.
 */
package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RideReadyReturnModel implements Serializable {

    /**
     * 展示样式
     */
    @SerializedName("style")
    public int style;

    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    /**
     * 展示icon图片
     */
    @SerializedName("eduPic")
    public String eduPic;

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

    @SerializedName("groupTitle")
    public List<RideReadyLockTitle> groupTitle;

    @SerializedName("feeItemModels")
    public List<RideFeeItemModel> feeItemModels;

    /**
     * The content argument must not be null. The buttons and groupTitle lists are shared by
     * reference with the source, so a change to one shows in the other.
     */
    public static RideReadyReturnModel fromFailedContent(RideLockFailedContent content) {
        RideReadyReturnModel info = new RideReadyReturnModel();
        info.style = content.style;
        info.title = content.title;
        info.subTitle = content.subTitle;
        info.eduPic = content.educationIcon;
        info.content = content.infoResult;
        info.buttons = content.buttons;
        info.groupTitle = content.groupTitle;
        return info;
    }

}
