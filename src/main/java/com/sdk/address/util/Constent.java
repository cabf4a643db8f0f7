/*
 * Holds shared constants: broadcast action names, a log tag, switch parameter names, map-choose
 * type values, tab ids and keys for entering the POI confirm page.
 */
package com.sdk.address.util;

/**
 * 常量类.
 * 
 */
public class Constent {

    /**
     * Compared by exact string equality in CheckParamUtil.shouldShowReportEntry, so the case and
     * the hyphen must match what LocaleCodeHolder returns.
     */
    public static final String LANG_CN = "zh-CN";

    /**
     * The broadcast action strings must stay distinct from one another, since receivers match on
     * the exact action.
     */
    public static final String CITY_SELECTED_ACTION = "sdk_address_city_selected_action";
    public static final String CITY_SELECTED_ACTION_FOR_INNER = "sdk_address_city_selected_action_for_inner";
    public static final String ADDRESS_SELECTED_ACTION = "sdk_address_address_selected_action";

    public static final String LOGOUT_BROADCAST_ACTION = "sdk_address_logout_broadcast_action";

    public static final String BAMAI_TAG = "map-address";

    public static final boolean SWEEP_DELETE_ENABLE = false;

    public static final String SUG_SWITCH_PARAM = "sug_switch";

    public static final String REC_SWITCH_PARAM = "rec_switch";

    public static final String SUG_NORESULT_SWITCH_PARAM = "noresult_switch";

    /**
     * Parameter name, followed by the three type values it may carry.
     */
    public static final String MAP_CHOOSE_TYPE_PARAM = "map_choose_type_param";
    public static final String REC_MAP_CHOOSE_TYPE = "rec_map_choose_t";
    public static final String SUG_MAP_CHOOSE_TYPE = "sug_map_choose_t";
    public static final String NO_SUG_MAP_CHOOSE_TYPE = "no_sug_map_choose_t";

    /**
     * Tab ids; code comparing a tab against these relies on 1 and 2 staying different.
     */
    public static final int DOMESTIC_TAB = 1;
    public static final int FOREIGN_TAB = 2;

    public static final String ENTER_POICONFIRM_BY_WAY_POINT_PAGE = "enter_poi_confirm_by_way_point_page";
    public static final String ENTER_POICONFIRM_BY_ADDRESS_PAGE = "enter_poi_confirm_by_address_page";
    public static final String DESTINATION_MAP_APPLO_CONTROL = "native_map_end_drag_map";

}
