/*
 * String constants for departure point selection: an intent action for a web page, two language
 * tags and a set of operation names.
 */
package com.didi.sdk.map.mappoiselect;

public class DepartureConstant {


    public static final String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";


    public static final String LANG_CN = "zh-CN";

    public static final String LANG_EN_US = "en-US";

    /**
     * Operation tag values. They are plain strings, so any code that matches on them depends on
     * this exact text.
     */
    public static final String DEFAULT_OPERATION = "default";
    public static final String	SUGPOI_OPERATION = "sug_poi";
    public static final String	RECPOI_OPERATION = "rec_poi";
    public static final String	FOLLOW_OPERATION = "follow_location";
    public static final String	BACKTOLOC_OPERATION = "back_to_loc";
    public static final String	CHANGECITY_OPERATION = "change_city";
    public static final String	CHANGELANG_OPERATION = "change_lang";
    public static final String	CHANGEPROD_OPERATION = "change_product";
    public static final String	DRAGMAP_OPERATION = "drag_map";
    public static final String	LOCPOIINVALID_OPERATION = "loc_poi_invalid";
}
