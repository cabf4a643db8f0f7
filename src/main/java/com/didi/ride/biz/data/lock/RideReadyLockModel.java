/*
 * Gson-mapped content for a ready-to-lock dialog: style, titles, icon, content, buttons, group
 * titles, header and education type. Gson builds it through the default constructor, so style
 * stays 1 when the key is absent. create builds one from a RideLockFailedContent instead of from
 * JSON.
 */
package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideReadyLockModel {

    //分组模式
    public static final int STYLE_GROUP = 2;

    /**
     * Style value 3, set beside STYLE_GROUP (2) and the normal style 1.
     */
    public static final int STYLE_FREE_DISPATCH_FEES = 3;

    /**
     * hideClose为1时不显示关闭按钮
     */
    private final static int HIDE_CLOSE = 1;

    @SerializedName("hideClose")
    public int hideClose;

    /**
     * 1：正常模式，2：分组模式
     */
    @SerializedName("style")
    public int style = 1;

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 副标题
     */
    @SerializedName("subTitle")
    public String subTitle;

    /**
     * 教育icon
     */
    @SerializedName("educationIcon")
    public String educationIcon;

    /**
     * 内容
     */
    @SerializedName("content")
    public RideReadyLockContent content;

    /**
     * 按钮组
     */
    @SerializedName("buttons")
    public List<RideReadyLockButton> buttons;

    /**
     * 分组标题，仅在style为2的时候生效
     */
    @SerializedName("groupTitle")
    public List<RideReadyLockTitle> groupTitle;

    /**
     * 引导公告
     */
    @SerializedName("header")
    public ReadyLockHeader header;

    @SerializedName("eduType")
    public int eduType;

    //1：隐藏，没有关闭按钮
    public boolean isHideClose() {
        // True only for hideClose == 1; 0, the default, and any other value keep the close button.
        return hideClose == HIDE_CLOSE;
    }

    /**
     * Copies style, titles, icon, content (taken from infoResult), buttons and group titles;
     * hideClose, header and eduType keep their defaults, so hideClose is 0 and the close button
     * shows. failedContent must not be null, or the first read throws.
     */
    public static RideReadyLockModel create(RideLockFailedContent failedContent) {
        RideReadyLockModel readyLockModel = new RideReadyLockModel();
        readyLockModel.style = failedContent.style;
        readyLockModel.title = failedContent.title;
        readyLockModel.subTitle = failedContent.subTitle;
        readyLockModel.educationIcon = failedContent.educationIcon;
        readyLockModel.content = failedContent.infoResult;
        readyLockModel.buttons = failedContent.buttons;
        readyLockModel.groupTitle = failedContent.groupTitle;
        return readyLockModel;
    }


}
