/*
 * Holds the data for one popup. The constructors cover an image-only popup, resource-based and
 * URL-based guide pages, and the marketing and home popups, each setting only its own fields and
 * leaving the rest at defaults.
 */
package com.quavinex.blackhorse.ui.home.popup;

import com.quavinex.blackhorse.data.market.WindowTypeEnum;

public class PopupItem {

    /**
     * A nonzero value takes precedence over imageUrl when GuidePageDialog binds.
     */
    public int imageResId; // 图片使用

    public String imageUrl;

    public int placeholderResId;

    public String title;

    public CharSequence content;

    public String buttonText; // 按钮文字（自定义）

    public String jumpUrl; // 跳转地址

    /**
     * Zero falls back to buttonText, and a negative value is replaced by PopupAdapter based on the
     * item's position.
     */
    public int buttonTextResId; // 按钮文案（模板使用）

    public boolean showClose; // 是否显示关闭按钮

    public boolean highlighted; // 是否高亮

    //营销运营位弹窗相关
    public int windowStyle;
    /**
     * For MARKETING items this holds the activity id, and for HOME items a JSON map of bizContent
     * and trackingList.
     */
    public String trackingData;
    /**
     * Holds PopupManager.MARKETING or PopupManager.HOME, which selects the tracking events that
     * are sent.
     */
    public String type;
    /**
     * Read only when this item is confirmed as the last one in the flow.
     */
    public String linkNative;

    /**
     * 图片带关闭
     *
     * @param url
     */
    public PopupItem(String url, boolean showClose) {
        // Fixes windowStyle to PICTURE, so GuidePageDialog shows only the image.
        this.imageUrl = url;
        this.windowStyle = WindowTypeEnum.PICTURE.getValue();
        this.showClose = showClose;
    }

    public PopupItem(int imageResId, String title, String content, int buttonTextResId,
                     boolean showClose) {
        this.imageResId = imageResId;
        this.title = title;
        this.content = content;
        this.buttonTextResId = buttonTextResId;
        this.showClose = showClose;
    }

    /**
     * Behaves like the String overload, but takes styled text; a plain String argument selects the
     * other overload.
     */
    public PopupItem(int imageResId, String title, CharSequence content, int buttonTextResId,
                     boolean showClose) {
        this.imageResId = imageResId;
        this.title = title;
        this.content = content;
        this.buttonTextResId = buttonTextResId;
        this.showClose = showClose;
    }

    public PopupItem(String imageUrl, int placeholderResId, String title, String content,
                     String buttonText,
                     boolean showClose) {
        this.imageUrl = imageUrl;
        this.placeholderResId = placeholderResId;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.showClose = showClose;
    }

    public PopupItem(String imageUrl, int placeholderResId, String title, String content,
                     int buttonTextResId,
                     boolean showClose) {
        this.imageUrl = imageUrl;
        this.placeholderResId = placeholderResId;
        this.title = title;
        this.content = content;
        this.buttonTextResId = buttonTextResId;
        this.showClose = showClose;
    }

    public PopupItem(String title, String content, String imageUrl, int placeholderResId,
                     int windowStyle, String buttonText, String jumpUrl, String type, String trackingData) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.placeholderResId = placeholderResId;
        this.windowStyle = windowStyle;
        this.buttonText = buttonText;
        this.jumpUrl = jumpUrl;
        // This form serves marketing and home popups and always shows the close button.
        this.showClose = true;
        this.trackingData = trackingData;
        this.type = type;
    }
}
