/*
 * Collects named constants: string keys and flags, Intent action strings, URL query fragments, and
 * integer codes for page modes, entry channels, order errors and lock commands. It holds no state
 * and no logic. Each value means something only to the code that writes or reads it under the same
 * value, so a value must not change while anything still uses the old one.
 */
package com.didi.bike.htw.biz.constant;

/**
 * 字符串常量类
 */
public class Constant {

    /**
     * FLAG_ and KEY_ strings are matched by their exact value, not by the constant's name.
     * Changing a value separates a writer from any reader that still uses the old string.
     */
    public static final String FLAG_HTW = "flag_is_htw";

    public static final String KEY_CERT_STATUS = "key_cert_status";

    public static final String KEY_BAN_STATUS = "key_ban_status";

    public static final String KEY_CERT_METHOD = "key_cert_method";

    public static final String KEY_BLUETOOTH_UNLOCK_SESSION = "bike_bluetooth_session";

    /**
     * The uppercase part of this value belongs to the key and is matched exactly as written, so it
     * must not be normalised to follow the constant's name.
     */
    public static final String KEY_CERT_FAIL_REASON = "key_cert_FAIL_RAESON";

    public static final String KEY_NO_CERT_RIDING = "key_no_auth_riding";

    public static final String KEY_USER_AGREEMENT_ACCEPTED = "key_user_agreement_accepted";

    public static final String KEY_SHOW_USER_AGREEMENT = "key_htw_show_user_agreement_new";

    public static final String KEY_MSG_DATA = "key_msg_data";

    public static final String KEY_MSG_TYPE = "key_msg_type";

    public static final String KEY_CONFIRM_RESULT = "key_confirm_result";

    public static final String KEY_UNFINISH_ORDER = "key_unfinish_order";

    public static final String KEY_INPUT_BICYCLE_NO = "key_input_bicycle_no";

    public static final String KEY_INPUT_BICYCLE_TYPE = "key_input_bicycle_type";

    public static final String KEY_SHOW_GUIDE = "key_show_guide";

    public static final String KEY_PRE_FINISH = "key_prefinish";

    public static final String KEY_WARNING_DATA = "key_warning_data";

    public static final String KEY_BT_BROKEN = "key_confirm_bt_broken";

    public static final String KEY_REDIRECT_BEHAVE = "key_redirect_behave";

    public static final String KEY_ENDSERVICE_INSPOT_BANNER = "key_unpay_inparkingarea";

    public static final String KEY_ENDSERVICE_OUTSPOT_BANNER = "key_unpay_notinparkingarea";

    public static final String KEY_PARKINGPORTS_CONTENT = "key_parkingports_content";   //  可停车点描述

    public static final String KEY_NOPARKINGPORTS_CONTENT = "key_noparkingports_content";  //  无停车点描述

    public static final String KEY_PARKINGPORTS_CONTENT_TAG = "key_parkingports_content_tag"; //  停车点描述标志

    public static final String KEY_UNLOCKING_BANNER = "key_unlocking_banner";

    public static final String KEY_SCAN_RESULT = "key_scan_result";

    public static final String KEY_SUB_CHANNEL = "key_sub_channel";

    public static final String KEY_OTHER_ORDER = "key_other_order";

    public static final String KEY_UNLOCK_SUCCESS_BANNER = "key_unlock_success_banner";

    public static final String KEY_HOME_EDUCATION = "key_home_education";

    public static final String KEY_REGION_DATA = "key_region_data";

    public static final String KEY_REGION_VERSION = "key_region_version";

    public static final String KEY_REGION_SWITCH = "key_region_switch";

    public static final String KEY_REGION_CITYID = "key_region_cityid";

    public static final String KEY_REGION_CONTENT = "key_region_content";

    public static final String KEY_POOR_EXP_REDUCTION = "key_poor_exp_reduction";

    public static final String KEY_TIME_DIFF = "key_time_diff";

    public static final String FLAG_FROM_SCANNER = "flag_from_scanner";

    public static final String FLAG_FROM_HISTORY = "flag_from_history";

    public static final String KEY_UNLOCK_COMBINED_DATA = "key_unlock_combined_data";

    public static final String KEY_LOCK_TYPE = "key_lock_type";

    public static final String UNLOCK_MODE = "unlock_mode";

    public static final String KEY_NETWORK_UNAVAILABLE_ORDER = "key_network_available_order"; //断网场景存储到本地的订单

    public static final String KEY_ID_NAME = "key_id_name"; //实名认证的姓名

    public static final String KEY_ID_NUMBER = "key_id_num"; //实名认证的身份证号

    public static final String KEY_ID_INFO_SIGN = "key_id_info_sign"; //实名认证签名

    public static final String KEY_BACK_FROM_AUTH_PAGE = "key_back_from_auth_page"; //用于八维认证返回

    /**
     * Unlike its neighbours this field is not final, so any code can reassign it at runtime, and
     * later readers then get the new key.
     */
    public static String KEY_ESTIMATE_VALUE = "key_estimate_value_data";

    public static final String KEY_LOCATION_MIN_ACC= "key_location_min_acc";//定位精度

    public static final String KEY_BAN_NOTES= "key_ban_notes";//封禁提示

    public static final String KEY_UNLOCK_SUCCESS_BOARD_OID= "key_unlock_success_board_oid";//解锁成功弹窗ID，用于红点消失

    public static final String KEY_EDUCATION_DATA = "key_edycation_data";

    public static final String KEY_OUT_TRADE_ID = "key_out_trade_id";

    // 临时解锁次数
    public static final String KEY_UNLOCK_EDUCATION_COUNT = "key_unlock_education_count";
    public static final String KEY_UNLOCK_EDUCATION_CONTENT = "key_unlock_education_content";
    public static final String KEY_UNLOCK_SHOW_INSURANCE = "key_unlock_show_insurance";
    public static final String KEY_UNLOCK_LOCK_TYPE = "key_unlock_lock_type";
    public static final String KEY_UNLOCK_INSURANCE_TITLE = "key_unlock_insurance_title";
    public static final String KEY_UNLOCK_INSURANCE_CONTENT = "key_unlock_insurance_content";

    public static final String BLUETOOTH_CONFIG_TYPE = "bt_config_type";

    /**
     * Separators for joining the query fragments below: "?" opens a query string and "&" joins
     * each further parameter.
     */
    public static final String PUNCTUATIONS_QUESTION_MARK = "?";
    public static final String PUNCTUATIONS_AND = "&";

    /**
     * Appended straight after a URL, this fragment opens its query, so base + this gives
     * base?bizOrigin=5. The bizOrigin=2 fragment below works the same way, and only one of them
     * can open a given URL's query.
     */
    public static final String DISCOUNT_CARD_ORIGIN_FINISH_ORDER = "?bizOrigin=5";

    public static final String DISCOUNT_CARD_ORIGIN_FUNCTION_AREA = "?bizOrigin=2";

    /**
     * Has no leading separator, so the caller adds "?" or "&" first. After the finish-order
     * fragment it gives ?bizOrigin=5&growthChannel=1001.
     */
    public static final String DISCOUNT_CARD_ORIGIN_GREEN_ORANGE_POWER = "growthChannel=1001";

    /**
     * Ends with "=", so the card id is appended directly after it. Its leading "?" means it must
     * open the query rather than follow another fragment.
     */
    public static final String DISCOUNT_CARD_ID = "?toCardId=";

    /**
     * Intent action strings; an Intent is matched against an action by exact string comparison.
     */
    public static final String JOB_ACTION = "android.intent.action.KEEP_ALIVE_JOB_SERVICE";

    public static final String ACTION_START_BULETOOTH_KEEP_ALIVE = "android.intent.action.KEEP_ALIVE";

    public static final String ACTION_START_BULETOOTH_KEEP_ALIVE_POLLING = "android.intent.action.KEEP_ALIVE_polling";

    public static final String ACTION_START_UPLOAD_POSITION = "android.intent.action.UPLOAD_POSITION";

    public static final String LOCK_FAIL_REPORT_FLOWTYPE = "lock_fail_report_flowtype";

    public static final String KEY_USER_CONFIRMATION_ACCEPTED = "key_user_confirmation_accepted";

    public static final String KEY_USER_CONFIRMATION_URL = "key_user_confirmation_url";

    public static final String BIKE_AUTH_BACK = "BIKE_AUTH_BACK";

    public static final String BIKE_AUTH_RESULT_FROM_ALIPAY = "BIKE_AUTH_RESULT_FROM_ALIPAY";

    public static final String START_BIKE = "START_BIKE";

    public static final String MARK_HTW_BIKE = "htw_bike_marker";
    public static final String MARK_HTW_BIKE_ARROW = "htw_bike_arrow_marker";

    public static final String ORDER_ID = "order_id";
    public static final String ORDER_START_TIME = "order_start_time";

    public static final String KEY_ORDER_STATE_REFRESH_INTERVAL = "key_order_state_refresh_interval";
    public static final String KEY_ORDER_INFO_REFRESH_INTERVAL = "key_order_info_refresh_interval";

    public static final String KEY_ORDER_START_INTERVAL = "key_order_info_start_interval";

    public static final String INTENT_EXTRA_ORDER = "intent_extra_order";

    /**
     * Page modes. They are told apart by int equality alone, so each must stay distinct from the
     * other.
     */
    public static final int MODE_SCAN_PAGE = 1;

    public static final int MODE_MIDDLE_PAGE = 2;

    /**
     * 入口渠道
     */
    public static final int SUB_CHANNEL_INNER = 99;

    /**
     * Entry channel codes (99, 100, 101 and 160) identify a channel by the int alone, so each must
     * stay unique within this group.
     */
    public static final int SUB_CHANNEL_COMMON_ENTRANCE = 100;

    public static final int SUB_CHANNEL_NFC = 101;
    public static final int SUB_CHANNEL_INNER_QINGJU = 160;

    public static final int FROM_LOADING = 3;

    /**
     * These behaviour codes reuse the numbers 1 and 2 that the page modes use, so a bare int is
     * only meaningful with its group known. Values from the two groups must never be compared with
     * each other.
     */
    public static final int BEHAVE_UNLOCK = 1;

    public static final int BEHAVE_SHOW_MSG = 2;

    /**
     * 产品线：bike和ebike
     */
    @Deprecated
    public interface ProductLine {
        /**
         * Deprecated string values for the two product lines.
         */
        String BIKE = "bike";
        String EBIKE = "ebike";
    }

    /**
     * 下单接口错误码
     */
    public static class ErrorCode {
        /**
         * These error codes are public static but not final, so they can be reassigned. Any
         * comparison against them reads whatever value is current.
         */
        public static int ERROR_DEFAULT = -1;

        public static int ORDER_HAS_CANCELED = 110202;

        public static int ERROR_CASHIER_REVERT_ERROR = 110302;
    }

    /**
     * 开门功能相关指令操作码
     */
    public interface CmdType {

        /**
         * Lock command opcodes. Each helmet variant is its plain command plus 1000: OPEN_LOCK 101
         * becomes 1101 and TEMP_CLOSE_LOCK 118 becomes 1118. SET_RETURN_STATUS 1003 and the
         * helmet-only 1103 and 1104 fall outside that pairing.
         */
        int OPEN_LOCK = 101;

        int CLOSE_LOCK = 102;

        int SET_RETURN_STATUS = 1003;

        int OPEN_LOCK_WITH_HELMET = 1101;
        int CLOSE_LOCK_WITH_HELMET = 1102;
        int OPEN_HELMET = 1103;
        int CLOSE_HELMET = 1104;
        int TEMP_OPEN_LOCK = 117;// 临时开锁(没有能够锁车)
        int TEMP_CLOSE_LOCK = 118;// 临时关锁（锁不能自己打开，需要应用层来决策）
        int TEMP_OPEN_LOCK_WITH_HELMET = 1117;
        int TEMP_CLOSE_LOCK_WITH_HELMET = 1118;
    }

}
