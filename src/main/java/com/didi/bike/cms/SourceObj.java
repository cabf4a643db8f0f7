/*
 * Carries the spot id, layout id and click details that LegoView hands to an action listener on
 * show and click events. Only spotId and layoutId are fixed at construction; the other fields are
 * filled afterwards by the sender.
 */
package com.didi.bike.cms;

public class SourceObj {
    public final String spotId;
    public final String layoutId;
    public String bizContent;
    public int elementId;
    public String jumpLink;
    public String deepLink;
    public int frameId;

    public String variantInfo;

    /**
     * Element ids compared with elementId; LegoView reports its own close clicks with
     * CK_CLOSE_ICON.
     */
    public final static int CK_CLOSE_ICON = 101;
    public final static int CK_BTN1 = 101;
    public final static int CK_BTN2 = 102;
    public final static int CK_IMG1 = 201;
    public final static int CK_BANNER_IMG = 201;
    public final static int CK_TEXT1 = 301;
    public final static int CK_TEXT2 = 302;
    public final static int CK_AREA1 = 401;
    public final static int CK_AREA2 = 402;

    /**
     * Used for show events, where elementId stays 0.
     */
    public SourceObj(String spotId, String layoutId) {
        this.spotId = spotId;
        this.layoutId = layoutId;
    }

    public SourceObj(String spotId, String layoutId, int elementId) {
        this.spotId = spotId;
        this.layoutId = layoutId;
        this.elementId = elementId;
    }

}
