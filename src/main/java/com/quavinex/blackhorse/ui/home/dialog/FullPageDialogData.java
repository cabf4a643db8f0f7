/*
 * Carries what one full-page home dialog shows and what the adapter acts on: image source, texts,
 * button label, style flags, link targets and tracking data. Each constructor fills a different
 * subset, and every field it skips keeps the Java default of null, 0 or false. Fields are public
 * and mutable, and FullPageDialogAdapter writes buttonResId back into them.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import com.quavinex.blackhorse.data.market.WindowTypeEnum;

public class FullPageDialogData {

    /**
     * Compared against type to pick the adapter's tracking. extra is read as an activity id for
     * deposit-paid pages and as a JSON object for home popups.
     */
    public static final String DEPOSIT_PAID_PAGE = "deposit_paid_page";
    public static final String HOME_POPUP_WINDOW = "home_popup_window";
    public String title;
    /**
     * Typed as CharSequence so styled text can come through the CharSequence constructor; the
     * String constructors store plain text here.
     */
    public CharSequence content;
    public int imageResId;
    public int defaultImageResId;
    public boolean showBottomClose;
    public int windowStyle;
    public String buttonContent;
    public boolean showBlackBottomStyle;
    public String url;
    /**
     * A negative value asks the adapter to choose a label by page position; constructors without
     * this parameter leave it at 0.
     */
    public int buttonResId;
    public String linkAddressUrl;
    public String extra;
    public String linkNative;
    public String type;

    /**
     * Image-only page loaded from url, and one of only two constructors that set windowStyle, here
     * fixed to PICTURE.
     */
    public FullPageDialogData(String url, boolean showBottomClose) {
        this.url = url;
        this.windowStyle = WindowTypeEnum.PICTURE.getValue();
        this.showBottomClose = showBottomClose;
    }

    /**
     * Differs from the next constructor only in the type of content; a String argument picks this
     * overload.
     */
    public FullPageDialogData(int imageResId, String title, String content, int buttonResId, boolean showBottomClose) {
        this.imageResId = imageResId;
        this.title = title;
        this.content = content;
        this.buttonResId = buttonResId;
        this.showBottomClose = showBottomClose;
    }

    public FullPageDialogData(int imageResId, String title, CharSequence content, int buttonResId, boolean showBottomClose) {
        this.imageResId = imageResId;
        this.title = title;
        this.content = content;
        this.buttonResId = buttonResId;
        this.showBottomClose = showBottomClose;

    }

    public FullPageDialogData(String url, int defaultResId, String title, String content, String buttonContent, boolean showBottomClose) {
        this.url = url;
        this.defaultImageResId = defaultResId;
        this.title = title;
        this.content = content;
        this.buttonContent = buttonContent;
        this.showBottomClose = showBottomClose;

    }

    public FullPageDialogData(String url, int defaultResId, String title, String content, int buttonResId, boolean showBottomClose) {
        this.url = url;
        this.defaultImageResId = defaultResId;
        this.title = title;
        this.content = content;
        this.buttonResId = buttonResId;
        this.showBottomClose = showBottomClose;
    }

    /**
     * Remote-configured popup, the only constructor that sets linkAddressUrl, type and extra. It
     * always enables the bottom close, and linkNative stays null unless set afterwards.
     */
    public FullPageDialogData(String title, String content, String url, int defaultResId,
                              int windowStyle, String buttonContent,
                              String linkAddressUrl, String type, String extra) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.defaultImageResId = defaultResId;
        this.windowStyle = windowStyle;
        this.buttonContent = buttonContent;
        this.linkAddressUrl = linkAddressUrl;
        this.showBottomClose = true;
        this.extra = extra;
        this.type = type;
    }

}
