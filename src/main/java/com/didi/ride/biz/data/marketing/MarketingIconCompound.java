/*
 * Gson-mapped marketing icon: its image, tip and name, plus the data for each way it can link out,
 * namely a jump link, a mini-program app id and path, or a sharing title, content, icon and image.
 * linkType is compared with the three LINK_TYPE_* constants to pick one way. bizContent and
 * trackingList have no @SerializedName, so Gson maps them by field name, and they start as an
 * empty string and an empty list.
 */
package com.didi.ride.biz.data.marketing;

import com.didi.bike.cms.kop.data.EventTracking;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 营销小灰点数据
 */
public class MarketingIconCompound implements Serializable {

    //小灰点的三种跳转行为
    public static final int LINK_TYPE_NORMAL = 1;
    public static final int LINK_TYPE_MINI_APP = 2;
    public static final int LINK_TYPE_SHARE = 3;

    @SerializedName("iconTip")
    public String iconTip;

    /**
     * 小灰点图标
     */
    @SerializedName("icon")
    public String icon;

    /**
     * 微信小程序的id
     */
    @SerializedName("appId")
    public String appId;

    /**
     * 微信小程序的path
     */
    @SerializedName("appPath")
    public String appPath;

    /**
     * 分享内容
     */
    @SerializedName("sharingContent")
    public String sharingContent;

    /**
     * 分享图标
     */
    @SerializedName("sharingIcon")
    public String sharingIcon;

    /**
     * 分享图片
     */
    @SerializedName("sharingImage")
    public String sharingImage;

    /**
     * 分享标题
     */
    @SerializedName("sharingTitle")
    public String sharingTitle;

    /**
     * 营销点名称
     */
    @SerializedName("iconName")
    public String iconName;

    @SerializedName("jumpLink")
    public String jumpLink;

    @SerializedName("type")
    public String type;

    /**
     * 0, the default when the key is missing, matches none of the LINK_TYPE_* values.
     */
    @SerializedName("linkType")
    public int linkType;

    @SerializedName("striveListUrl")
    public String striveListUrl;

    /**
     * 默认的气泡信息
     */
    public String bizContent = "";

    /**
     * Empty by default, but a JSON null under "trackingList" would still replace it with null.
     */
    public List<EventTracking> trackingList = new ArrayList<>();
}
