/*
 * Reads feature toggles and experiment parameters by name from the Apollo toggle SDK. Most getters
 * look up a toggle and, when it allows, read a named parameter from its experiment with a local
 * default. When the toggle is off they return that same default, so callers get a usable value
 * either way. Some boolean getters return allow() alone, and isHkGroup inspects the experiment's
 * test key instead. No state is kept; every call queries the SDK again.
 */
package com.didi.map.flow.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class MapFlowApolloUtils {
    /**
     * Toggle names and parameter keys are the lookup strings passed to the SDK, so changing any
     * value changes which setting is read.
     */
    private final static String ANDROID_WALKING_GUIDELINE_DISTANCE_LIMIT = "android_walking_guideline_distance_limit";
    private final static String WALKING_GUIDELINE_DISABLE_SWITCHER = "walk_navi_route_disable";
    private final static String WALKING_GUIDELINE_DISTANCE_LIMIT = "distance_limit";

    // APollo开关的在ABTest试验具体哪个组的Key
    private final static String CAR_ROUTE_EPT_TAG_NAME = "experiment_tag";
    /**
     * Values expected in the experiment_tag parameter that getCarRouteType returns; none is also
     * its fallback.
     */
    public final static String SHOW_CAR_ROUTE_TAG_VALUE_NONE = "none";
    public final static String SHOW_CAR_ROUTE_TAG_VALUE_TRAFFIC = "traffic";
    public final static String SHOW_CAR_ROUTE_TAG_VALUE_LIGHT_BLUE = "light_blue";
    public final static String ORDER_CONFIRM_PAGE_SHOW_CAR_ROUTE_ZHUANCHE = "bubbling_page_route";
    public final static String ORDER_CONFIRM_PAGE_SHOW_CAR_ROUTE_KUAICHE = "bubbling_page_route2";

    // 给出一个默认值
    private final static int DEFAULT_DISTANCE_LIMIT = 1000;
    /**
     * 5 * 60 * 1000 = 300000. Returned by getStartPointEffectiveTimeLimit when its toggle is off,
     * and used as the parameter default when it is on.
     */
    private static final int DEFAULT_EFFECITIVE_TIME = 5*60*1000;
    /**
     * Plays the same role for getStartPointEffectiveDistanceLimit.
     */
    private static final int DEFAULT_EFFECITIVE_DISTANCE = 30;

    /*---------------------------拖拽气泡------------------------------*/
    private final static String  DRAG_BUBBLE_DISPLAY_MODE = "Drag_bubble_display_mode";
    private final static String DRAG_BUBBLE_DISPLAY_DEFAULT_TYPE = "default_type";
    public final static int DRAG_BUBBLE_DISPLAY_DEFAULT_VAL = 0;

    /*---------------------------首页地图缩放级别------------------------------*/
    private final static String  MAP_FIRSTPAGE_ANDROID_VIEWLEVEL = "android_map_firstpage_viewlevel";
    private final static String  DEFAULT_LEVEL = "default_level";
    private final static float DEFAULT_LEVEL_VAL = 17;

    /*---------------------------MapBestView------------------------------*/
    private final static String  MAP_BESTVIEW_ANDROID_LOC_DISTANCE_LIMIT = "map_bestview_android_loc_distance_limit";
    /**
     * Same key text as WALKING_GUIDELINE_DISTANCE_LIMIT, but read from a different toggle, so the
     * two settings stay separate.
     */
    private final static String  MAP_BESTVIEW_DISTANCE_LIMIT = "distance_limit";
    private final static int MAP_BESTVIEW_DEFAULT_DISTANCE_LIMIT = 3000;

    /*---------------------------路线请求控制------------------------------*/
    private static final String ORDER_CONFIRM_ROUTE_SERVER_URL="gray_map_bubbling_gp";
    private static final String ORDER_CONFIRM_ROUTE_ADD_LEAD="addLead";
    public static final int ORDER_CONFIRM_ROUTE_ADD_LEAD_DEFAULT=1;


    /**
     * 起点兜底的起点有效时间
     */
    private static final String STARTPOINT_EFFECTIVE_TIME_LIMIT="android_startpoint_effective_time_limit";
    private static final String EFFECITIVE_TIME = "effective_time";

    /**
     * 起点兜底的起点有效距离
     */
    private static final String STARTPOINT_EFFECTIVE_DISTANCE_LIMIT="android_startpoint_effective_distance";
    private static final String EFFECITIVE_DISTANCE = "effective_distance";

    /**
     * 注单页小气泡显示逻辑是否还走单例模式的 APOLLO
     */
    public static boolean isDisableOrderConfirmSceneSingleInstance() {
        // Returns only the toggle state; no experiment parameter is read.
        IToggle toggle = Apollo.getToggle("disable_order_confirm_scene_single_instance");
        return toggle.allow();
    }

    public static boolean getPincheBestviewIncludeEndmarker () {
        IToggle toggle = Apollo.getToggle("pinche_bestview_include_endmarker");
        return toggle.allow();
    }


    public static boolean isEnableRepeatRequestRoute(){
        IToggle toggle = Apollo.getToggle("is_enable_repeat_request_route_for_sameId");
        return toggle.allow();
    }

    /**
     * The toggle name comes from the caller. The result is its experiment_tag parameter, such as
     * traffic or light_blue, or none when the toggle is off or the parameter is absent.
     */
    public static String getCarRouteType(String aBTestToogleName){
        String carRouteType;

        IToggle toggle = Apollo.getToggle(aBTestToogleName);
        if(toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            carRouteType = experiment.getParam(CAR_ROUTE_EPT_TAG_NAME, SHOW_CAR_ROUTE_TAG_VALUE_NONE);
        }else{
            carRouteType = SHOW_CAR_ROUTE_TAG_VALUE_NONE;
        }

        return carRouteType;
    }

    public static int getStartPointEffectiveTimeLimit(){
           IToggle toggle = Apollo.getToggle(STARTPOINT_EFFECTIVE_TIME_LIMIT);
            if(toggle.allow()){
               return toggle.getExperiment().getParam(EFFECITIVE_TIME,DEFAULT_EFFECITIVE_TIME);
            }

        return DEFAULT_EFFECITIVE_TIME;
    }

    public static int getStartPointEffectiveDistanceLimit(){
        IToggle toggle = Apollo.getToggle(STARTPOINT_EFFECTIVE_DISTANCE_LIMIT);
        if(toggle.allow()){
            return toggle.getExperiment().getParam(EFFECITIVE_DISTANCE,DEFAULT_EFFECITIVE_DISTANCE);
        }

        return DEFAULT_EFFECITIVE_DISTANCE;
    }


    public static int getWalkGuidelineDistanceLimit(){
        int distanceLimt;

        IToggle toggle = Apollo.getToggle(ANDROID_WALKING_GUIDELINE_DISTANCE_LIMIT);
        if(toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // Falls back to 1000 both when the toggle is off and when the parameter is missing.
            distanceLimt = experiment.getParam(WALKING_GUIDELINE_DISTANCE_LIMIT, DEFAULT_DISTANCE_LIMIT);
        }else{
            distanceLimt = DEFAULT_DISTANCE_LIMIT;
        }

        return distanceLimt;
    }

    public static boolean getWalkGuidelineDisable(){
        IToggle toggle = Apollo.getToggle(WALKING_GUIDELINE_DISABLE_SWITCHER);
        return toggle.allow();
    }

    /**
     * BestViewUtil.getDefaultZoomLevel starts from this level, which is 17 when the toggle is off
     * or the parameter is missing.
     */
    public static float getMainPageMapDefaultLevel(){
        IToggle toggle = Apollo.getToggle(MAP_FIRSTPAGE_ANDROID_VIEWLEVEL);
        if(toggle.allow()){
            return toggle.getExperiment().getParam(DEFAULT_LEVEL,DEFAULT_LEVEL_VAL);
        }

        return DEFAULT_LEVEL_VAL;
    }

    /**
     * Reads the same toggle as getMainPageMapDefaultLevel, but ignores allow() and checks the
     * experiment's test key instead; a null or empty key gives false.
     */
    public static boolean isHkGroup(){
        IToggle toggle = Apollo.getToggle(MAP_FIRSTPAGE_ANDROID_VIEWLEVEL);
        String mKey = toggle.getExperiment().getTestKey();

        if(TextUtils.isEmpty(mKey)){
            return false;
        }

        // Only the last colon-separated segment counts, compared ignoring case: a key such as
        // exp:hk, exp:HK or plain hk gives true, while exp:hk:b gives false.
        String[] phase = mKey.split(":");
        String hk = phase[phase.length-1];
        if(hk.equalsIgnoreCase("hk")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the integer default_type parameter, or 0 when the toggle is off or the parameter is
     * missing.
     */
    public static int getDragBubbleDisplayMode(){
        IToggle toggle = Apollo.getToggle(DRAG_BUBBLE_DISPLAY_MODE);
        if(toggle.allow()){
            return toggle.getExperiment().getParam(DRAG_BUBBLE_DISPLAY_DEFAULT_TYPE,DRAG_BUBBLE_DISPLAY_DEFAULT_VAL);
        }

        return DRAG_BUBBLE_DISPLAY_DEFAULT_VAL;
    }

    public static int getMapBestviewDefaultDistanceLimit(){
        IToggle toggle = Apollo.getToggle(MAP_BESTVIEW_ANDROID_LOC_DISTANCE_LIMIT);
        if(toggle.allow()){
            return toggle.getExperiment().getParam(MAP_BESTVIEW_DISTANCE_LIMIT,MAP_BESTVIEW_DEFAULT_DISTANCE_LIMIT);
        }

        return MAP_BESTVIEW_DEFAULT_DISTANCE_LIMIT;
    }
    /**
     * Returns the integer addLead parameter of the gray_map_bubbling_gp toggle, or 1 when the
     * toggle is off or the parameter is missing.
     */
    public static int getCarRouteRequestUrl(){
        IToggle toggle = Apollo.getToggle(ORDER_CONFIRM_ROUTE_SERVER_URL);
        if(toggle.allow()){
            return toggle.getExperiment().getParam(ORDER_CONFIRM_ROUTE_ADD_LEAD,ORDER_CONFIRM_ROUTE_ADD_LEAD_DEFAULT);
        }

        return ORDER_CONFIRM_ROUTE_ADD_LEAD_DEFAULT;
    }

    /*---------------------------气泡页面线上测试Apollo定义------------------------------*/
    private final static String BUBBLE_PAGE_SETTINGS_FOR_TEST_APOLLO = "bubble_page_settings_for_test";
    private final static String TEST_ROUTEID_PARAM_NAME = "test_routeId";
    private final static String TEST_PORT_PARAM_NAME = "test_port";
    private final static String TEST_IS_USE_OFFLINE_PARAM_NAME = "is_offline";

    /**
     * getTestRouteId, getTestPort and isUseOffline all read this one test toggle. The two string
     * getters return an empty string when it is off or the parameter is missing.
     */
    public static String getTestRouteId(){
        IToggle toggle = Apollo.getToggle(BUBBLE_PAGE_SETTINGS_FOR_TEST_APOLLO);
        if(toggle.allow()){
            return toggle.getExperiment().getParam(TEST_ROUTEID_PARAM_NAME,"");
        }

        return "";
    }

    public static String getTestPort(){
        IToggle toggle = Apollo.getToggle(BUBBLE_PAGE_SETTINGS_FOR_TEST_APOLLO);
        if(toggle.allow()){
            return toggle.getExperiment().getParam(TEST_PORT_PARAM_NAME,"");
        }

        return "";
    }

    public static boolean isUseOffline(){
        IToggle toggle = Apollo.getToggle(BUBBLE_PAGE_SETTINGS_FOR_TEST_APOLLO);
        if(toggle.allow()){
            // The flag is read as text, and only the exact lowercase string true gives true; True,
            // TRUE or 1 all give false.
            String isUse = toggle.getExperiment().getParam(TEST_IS_USE_OFFLINE_PARAM_NAME,"false");
            return isUse.equals("true");
        }

        return false;
    }

    /*---------------------------气泡页面测试Apollo定义End------------------------------*/
    
    private final static String GRAY_MAP_BUBBLING_ROUTE_TIPS = "gray_map_bubbling_RouteTips";

    public static boolean isShowRouteTips(){
        IToggle toggle = Apollo.getToggle(GRAY_MAP_BUBBLING_ROUTE_TIPS);
        if(toggle.allow()){
            // Only an enable value of exactly 1 turns tips on. Any other number, a missing
            // parameter (default 0) or a toggle that is off gives false.
            return toggle.getExperiment().getParam("enable", 0) == 1;
        }
        return false;
    }
}
