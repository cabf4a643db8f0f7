/*
 * Gathers the fixed values used around reporting: intent and broadcast keys, request and user-type
 * codes, service endpoints, entrance and close-type ids, timing limits and feature switch keys. No
 * logic runs here. String and int fields marked static final with literal values are compile-time
 * constants that Java copies into each class that reads them, so changing one means recompiling
 * those readers. Fields without final, such as DEBUG_MODE, SUPPORT_MULTI_SELECT, the history
 * response codes and the broadcast names, are read at run time. Any code can reassign them, and
 * the new value then holds for the whole process.
 */
package com.didi.sdk.keyreport;

import java.util.Arrays;
import java.util.List;

public class Constant {

    /**
     * Android matches package names and intent actions as exact strings, so these must equal the
     * values the target app or activity declares.
     */
    public static final String LOCAL_DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";
    public static final String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";

    /**
     * An inner, non-static class, but because its members are compile-time constants they are
     * reached as SidConverter.TW_TAXI without any Constant instance. Both values fill
     * UN_SUPPORT_PRODUCT_LIST below, which Arrays.asList makes fixed-size: adding or removing an
     * id throws UnsupportedOperationException, and membership uses String equals, so an id must
     * match exactly.
     */
    public class SidConverter {
        public static final String TW_TAXI = "362";
        public static final String HK_TAXI = "310";
    }

    //是否支持多选，false为单选，true为多选
    public static boolean SUPPORT_MULTI_SELECT = false;

    //乘客用车的业务不支持一键上报
    public static final List<String> UN_SUPPORT_PRODUCT_LIST = Arrays.asList(
        SidConverter.TW_TAXI, // 台湾出租车
        SidConverter.HK_TAXI // 香港出租车
    );

    public static final int BUTTON_CLICK_MIN_SPACE_TIME = 1000; //举报按钮，必须间隔指定的时间触发按钮点击事件

    /**
     * Driver is "1" and passenger is "2" here, and the SUB_USER_TYPE pair uses the same mapping.
     * REQUEST_TYPE_ANDROID_* uses the opposite mapping, so the families cannot stand in for each
     * other.
     */
    public static final String USER_TYPE_PASSENGER = "2";
    public static final String USER_TYPE_DRIVER = "1";

    public static final String SUB_USER_TYPE_DRIVER = "1";
    public static final String SUB_USER_TYPE_PASSENGER = "2";

    public static final String NORMAL_ORDER = "0";
    public static final String CAR_POOL_ORDER = "1";

    public static final String PASS_TO_REPORTED_LIST_DIALOG_INFO_KEY = "pass_to_report_list_dialog_info_key";//上报列表到弹层页面的信息传递key
    public static final String ONE_KEY_REPORT_CLICK_ACTION = "one_key_report_click_action";
    public static final String ONE_KEY_REPORT_ITEM_DATA = "one_key_report_item_data";
    public static final String ONE_KEY_REPORT_DIALOG_DATA = "one_key_report_click_dialog_data";

    public static final String MORE_INFO_ITEM_KEY = "report_more_message_item_key";//更多说明的 信息 传递key
    public static final String REPORTED_ID_KEY = "report_more_message_reported_id_key";//已经 上报的item总数
    public static final String MAP_PARAMETER_KEY = "report_more_map_parameter_key";//地图 信息 传递key
    public static final String MORE_INFO_SHOW_INFO_KEY = "more_info_show_info_key";// 传递see参数的key
    public static final String MORE_INFO_ABANDON_KEY = "more_info_abandon_key";// 传递ori参数的key
    public static final String MORE_INFO_CONTENT_KEY = "more_info_content_key";// 传递content参数的key
    public static final String MORE_INFO_GALLERY_KEY = "more_info_gallery_key";// 传递gallery参数的key
    public static final String MORE_INFO_AUDIO_KEY = "more_info_audio_key";// 传递audio参数的key
    public static final String MORE_INFO_MAP_INFO_KEY = "more_info_map_info_key";// 传递地图信息 的key
    public static final String ONE_KEY_REPORT_NOTIFY_ACTION = "one_key_report_notify_action";// 传递 通知内容的 key
    public static final String ONE_KEY_REPORT_NOTIFY_RESULT = "one_key_report_notify_result";// 传递上报result的 key
    /**
     * Full-width parentheses match the surrounding Chinese text; the two suffixes differ only in
     * the word inside and are plain strings to append to a title.
     */
    public static final String MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_NEEDED = "（必填）";
    public static final String MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_OPTIONAL = "（选填）";

    public static final String MORE_INFO_POI_DESCRIPTION_INFO_KEY = "more_info_poi_description_info_key";


    /**
     * Negative values name cancellation, no response and an I/O error; 0 is success; 1 and 2 are
     * an empty result and a failed database read. These fields lack final, so they are not
     * constant expressions and cannot be switch case labels; compare them with == instead.
     */
    public static int REPORT_HISTORY_RESPONSE_CODE_CANCELL_BY_USER = -9;
    public static int REPORT_HISTORY_RESPONSE_CODE_NO_RESPONSE = -10;
    public static int REPORT_HISTORY_RESPONSE_CODE_IO_EXCEPTION = -11;
    public static int REPORT_HISTORY_RESPONSE_CODE_SUCCESS = 0;
    public static int REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS = 1;
    public static int REPORT_HISTORY_RESPONSE_CODE_READ_DB_FAIL = 2;

    /**
     * EVENT_VOTE_URL and MAPAPI_URL hold the same value but are separate fields, so changing one
     * leaves the other as it is. All but FETCH_ITEMS_URL share one host and differ only in path.
     */
    public static final String REVERSE_LOCATION_URL = "https://poi.service.example/poiservice";
    public static final String EVENT_VOTE_URL = "https://poi.service.example";
    public static final String FETCH_ITEMS_URL = "https://erc.service.example";
    public static final String REPORT_URL = "https://poi.service.example/trafficevent";
    public static final String MAPAPI_URL = "https://poi.service.example";
    public static final String GET_REPORTED_HISTORY_URL = "https://poi.service.example/reporthistory";

    /**
     * Passenger is "1" here but "2" in USER_TYPE_PASSENGER, so choose the constant by the field
     * being filled, not by role alone.
     */
    public static final String REQUEST_TYPE_ANDROID_PASSENGER = "1";
    public static final String REQUEST_TYPE_ANDROID_DRIVER = "2";

    public static final String KEY_REPORT_IN_MAP_PRODUCT_ID = "30000";

    /**
     * PLATFORM_ANDROID and ANDROID_PLATFORM differ in value, "2" versus "1", despite
     * near-identical names, so swapping one for the other changes the value used.
     */
    public static final String PLATFORM_ANDROID = "2";
    public static final String ANDROID_PLATFORM = "1";

    /**
     * Status codes follow trip progress: 0 no order, 1 waiting for pickup, 2 on trip, 3 service
     * ended.
     */
    public static final String REPORT_ORDER_STATUS_NO_ORDER = "0";
    public static final String REPORT_ORDER_STATUS_WAIT_PICK = "1";
    public static final String REPORT_ORDER_STATUS_ON_TRIP = "2";
    public static final String REPORT_ORDER_STATUS_END_SERVICE = "3";

    public static final String REPORT_ENTRANCE_ID_PASSENGER_XPANEL = "1";// 乘客端X面板
    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP = "2";// 司机端热力图
    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP_NAVI = "3";// 司机端导航
    public static final String REPORT_ENTRANCE_ID_PERSONAL_CENTER = "4";// 个人中心
    public static final String REPORT_ENTRANCE_ID_ORDER = "5";// 订单页面
    public static final String REPORT_ENTRANCE_ID_SUG = "6";// 搜索辅助
    public static final String REPORT_ENTRANCE_ID_EVENT_VOTE = "7";// 实时事件
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI = "8";// 司机自导航
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI_IN_ROUTE = "9";//司机路线导航

    public static final String REPORT_DIALOG_lAYER_CLICK_CLOSE_TYPE = "1";// 点击弹层关闭
    public static final String REPORT_DIALOG_X_CLOSE_TYPE = "2";// X关闭
    public static final String REPORT_DIALOG_AUTO_CLOSE_TYPE = "3";// 默认关闭
    public static final String REPORT_DIALOG_OTHER_CLOSE_TYPE = "4";// 首页其它触发主动一键上报

    /**
     * A mutable switch, false by default; once any code sets it, the change holds for the rest of
     * the process.
     */
    public static boolean DEBUG_MODE = false;

    /**
     * Broadcast action names are not final, unlike the keys above, so they are read at run time. A
     * sender and a receiver match only while neither reassigns the field.
     */
    public static String POPUP_MORE_INFO_FINISH_BROADCAST = "popup_dialog_more_info_finish_broadcast";
    public static String REPORT_RESPONSE_FINISH_BROADCAST = "one_key_report_response_finish_broadcast";
    public static String POPUP_MORE_INFO_KILL_SELF_BROADCAST = "popup_dialog_more_info_kill_self_broadcast";

    //一行多少个
    public static int USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT = 3;
    /**
     * The passenger and driver row counts both start at 3 but are separate mutable fields, so each
     * can be changed alone.
     */
    public static int USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT = 3;


    public static int SCREEN_SHOT_FAIL_RETRY_TIME = 2;

    /**
     * APPLO_WEB_CONTROL is mutable, while SOFO_DRIVER_APOLLO_KEY and BTS_APOLLO_KEY are final, so
     * only the latter two are copied into their readers at compile time.
     */
    public static String APPLO_WEB_CONTROL = "OneKeyReport_UseH5Detail_Android";

    //乘客页面相关的key

    public static String ORDER_USERTYPE_KEY = "report_user_type_key";
    /**
     * These join ORDER_USERTYPE_KEY above as keys for order details. All five strings differ, so
     * they can share one key-value container without overwriting each other.
     */
    public static String ORDER_ID_KEY = "report_order_id_key";
    public static String ORDER_BUSSINESS_NAME_KEY = "report_order_bussiness_name_key";
    public static String ORDER_BUSSINESS_ID_KEY = "report_order_bussiness_id_key";
    public static String ORDER_IMEI_KEY = "report_imei_key";

    //司机一键上报相关
    public static int DRIVER_ANIMATION_DURATION = 300;//司机一键上报首页动画的时间

    public static int DRIVER_MAX_OPEN_DURATION = 10000;//司机一键上报首页最长打开时间

    /**
     * RECORD_AUDIO_DURATION (21000) is more than twice DRIVER_MAX_OPEN_DURATION (10000), and the
     * two limits are set independently.
     */
    public static int RECORD_AUDIO_DURATION = 21000;//最长录音的时间

    // 灵感一键上报相关
    public static boolean is_a_stupid_pm = true;

    // 司机版一键上报开关Key

    public static final String SOFO_DRIVER_APOLLO_KEY = "sofa_onekey_report_driver";

    public static final String BTS_APOLLO_KEY = "onekey_report_shunfengche_Android";

    /**
     * Holds 34 image addresses, each joined at compile time from BASE, an id and EXT. BASE and EXT
     * are package-private, so only URLS is visible outside the package. URLS is a final reference
     * to a mutable array, so any caller can overwrite an element, and every other reader then sees
     * the change.
     */
    public final static class TestImageUris {
        final static String BASE = "https://i.imgur.com/";
        final static String EXT = ".jpg";
        public final static String[] URLS = {
                BASE + "CqmBjo5" + EXT,
                BASE + "zkaAooq" + EXT,
                BASE + "0gqnEaY" + EXT,
                BASE + "9gbQ7YR" + EXT,
                BASE + "aFhEEby" + EXT,
                BASE + "0E2tgV7" + EXT,
                BASE + "P5JLfjk" + EXT,
                BASE + "nz67a4F" + EXT,
                BASE + "dFH34N5" + EXT,
                BASE + "FI49ftb" + EXT,
                BASE + "DvpvklR" + EXT,
                BASE + "DNKnbG8" + EXT,
                BASE + "yAdbrLp" + EXT,
                BASE + "55w5Km7" + EXT,
                BASE + "NIwNTMR" + EXT,
                BASE + "DAl0KB8" + EXT,
                BASE + "xZLIYFV" + EXT,
                BASE + "HvTyeh3" + EXT,
                BASE + "Ig9oHCM" + EXT,
                BASE + "7GUv9qa" + EXT,
                BASE + "i5vXmXp" + EXT,
                BASE + "glyvuXg" + EXT,
                BASE + "u6JF6JZ" + EXT,
                BASE + "ExwR7ap" + EXT,
                BASE + "Q54zMKT" + EXT,
                BASE + "9t6hLbm" + EXT,
                BASE + "F8n3Ic6" + EXT,
                BASE + "P5ZRSvT" + EXT,
                BASE + "jbemFzr" + EXT,
                BASE + "8B7haIK" + EXT,
                BASE + "aSeTYQr" + EXT,
                BASE + "OKvWoTh" + EXT,
                BASE + "zD3gT4Z" + EXT,
                BASE + "z77CaIt" + EXT,
        };
    }

    // 交通事件的订单类型
    public static String SOUND_TRAFFIC_REPORT_TYPE = "60000";
    /**
     * Both fragments begin with a slash, so appending one to WEBAPP_TRAFIC_REPORT_URL gives a
     * longer path with a single separator, for example the base followed by /modify.
     */
    public static final String WEBAPP_TRAFIC_REPORT_URL = "https://poi.service.example/sugreport";
    public static final String WEBAPP_TRAFIC_REPORT_WRONG_FRAGMENT = "/modify";
    public static final String WEBAPP_TRAFIC_REPORT_ADD_FRAGMENT = "/new";
    /**
     * These codes are Strings, so lookups must use equals; the wrong-address group runs 51001 to
     * 51003 in steps of one.
     */
    public static final String ADD_NEW_ADDRES = "50001";
    public static final String ADDRESS_REPORT_OTHERS = "19000";
    public static final String REPORT_WRONG_ADDRESS = "51001";
    public static final String REPORT_WRONG_ADDRESS_EXIST = "51002";
    public static final String REPORT_WRONG_ADDRESS_NOT_EXIST = "51003";

}
