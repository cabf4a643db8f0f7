/*
 * Gson model of an activity window's style: window style code, pictures at normal and 3x size,
 * title, summary and button text, a web link, a native jump tag and highlight pictures.
 */
package com.quavinex.blackhorse.data.market;

import com.google.gson.annotations.SerializedName;

public class StyleConfig {
    //窗样式
    @SerializedName("windowStyle")
    public int windowStyle;

    //		图片地址
    @SerializedName("pictureUrl")
    public String pictureUrl;

    /**
     * The JSON key is "pictureUrl3x"; the Java name only adds an underscore.
     */
    @SerializedName("pictureUrl3x")
    public String pictureUrl_3x;

    //		标题文案
    @SerializedName("titleContent")
    public String titleContent;

    //		摘要文案
    @SerializedName("summaryContent")
    public String summaryContent;

    //		按钮文案
    @SerializedName("buttonContent")
    public String buttonContent;

    //		地址链接
    @SerializedName("linkAddressUrl")
    public String linkAddressUrl;

    //		原生页跳转标识
    @SerializedName("linkNative")
    public String linkNative;

    @SerializedName("highLightPicUrl")
    public String highLightPicUrl;

    @SerializedName("highLightPicUrl3x")
    public String highLightPicUrl_3x;

    /**
     * True only for linkNative "login" or "identify"; null or any other tag gives false.
     * HomeInfoFlow.resolveLink uses it to keep such tags rather than the web link.
     */
    public static boolean isLoginOrIdentify(String linkNative) {
        if ("login".equals(linkNative) || "identify".equals(linkNative)) {
            return true;
        }
        return false;
    }

    /**
     * Leaves out the 3x and highlight picture fields, so they don't appear in this text.
     */
    @Override
    public String toString() {
        return "StyleConfig{" +
                "windowStyle=" + windowStyle +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", titleContent='" + titleContent + '\'' +
                ", summaryContent='" + summaryContent + '\'' +
                ", buttonContent='" + buttonContent + '\'' +
                ", linkAddressUrl='" + linkAddressUrl + '\'' +
                ", linkNative='" + linkNative + '\'' +
                '}';
    }

}
