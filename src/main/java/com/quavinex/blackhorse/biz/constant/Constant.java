/*
 * Central table of constants shared across the business code: broadcast action names, page scheme
 * names, Intent extra keys, flag keys, step indices and activity request codes. Senders and
 * receivers match only on the string value, so both sides agree only when they use the same
 * constant. Nothing here holds state, and every field is a compile-time constant. javac inlines
 * these into the classes that use them, so a changed value reaches those classes only after they
 * are recompiled.
 */
package com.quavinex.blackhorse.biz.constant;

/**
 * Asks IDE and lint tools to suppress every warning in this class; javac acts only on the
 * suppression tokens it recognises.
 */
@SuppressWarnings("ALL")
public class Constant {

    /**
     * These action strings differ from CommonIntent's. Here ACTION_QUESTION_OVER is
     * "questionOver", while CommonIntent's is "action_question_over", so a receiver registered for
     * one never matches an Intent built with the other.
     */
    public static final String ACTION_QUESTION_OVER = "questionOver";
    public static final String ACTION_BUY_SUCCESS = "buySuccess";
    public static final String ACTION_POP_TO_ROOT = "popToRoot";
    public static final String ACTION_SCAN = "action_scan";

    /**
     * Page Scheme
     */
    public static final String SCHEME_REVERTAUTH = "revertAuth";
    /**
     * Scheme names keep mixed case, and Java string equality is case-sensitive, so "modifyPSW" and
     * "modifypsw" would not match.
     */
    public static final String SCHEME_AUTO_PAY_LIST = "autoPayList";
    public static final String SCHEME_PAY_DEPOSIT = "payDeposit";
    public static final String SCHEME_PAY_CARD = "payCard";
    public static final String SCHEME_MODIFYPSW = "modifyPSW";
    public static final String SCHEME_MODIFYPHONE = "modifyPhone";
    public static final String SCHEME_PERMISSIONMANAGEMENT = "permissionManagement";
    public static final String SCHEME_SHOW_ORDER_LIST = "showOrderList";

    /**
     * Key for Intent
     */
    public static final String KEY_PAY_CARD_ID = "key_pay_card_id";
    /**
     * A Bundle holds one value per key string. Any new key needs text unlike every existing key
     * here, or two extras in one Intent would overwrite each other.
     */
    public static final String KEY_CARD_OUT_TRADE_ID = "key_card_out_trade_id";
    public static final String KEY_COUPON_ID = "key_coupon_id";
    public static final String KEY_CARD_SKU = "key_card_sku";
    public static final String KEY_CARD_OID = "key_card_oid";
    public static final String KEY_ORDER_NUM = "key_order_num";
    public static final String KEY_FROM_PAYMENT = "key_from_payment";
    public static final String KEY_ACTION = "key_action";
    public static final String KEY_TASK_TYPE = "key_task_type";
    public static final String KEY_TASK_ID = "key_task_id";
    public static final String KEY_CARD_ID = "key_card_id";
    public static final String KEY_CARD_BLACK_CONTENT = "key_card_black_content";
    public static final String KEY_CARD_BLACK_CHANNEL = "key_card_black_channel";
    public static final String KEY_DATA_SOURCE = "key_data_source";
    /**
     * Both newRecoverIntent overloads in CommonIntent put a boolean under this key.
     */
    public static final String KEY_NO_BACK = "key_no_back";
    public static final String KEY_QR_CODE_RESULT = "key_qr_code_result";
    /**
     * Holds a BHOrder object in ACTION_RECOVERY_BH intents but a long order ID in
     * ACTION_RECOVERY_HTW ones. Readers must choose the getter by the Intent's action.
     */
    public static final String KEY_ORDER = "key_order";
    public static final String KEY_LOGIN_INDEX = "key_login_index";
    public static final String KEY_LOGIN_FLOW_DATA = "key_login_flow_data";
    public static final String KEY_H5_LOGIN_FINISH = "key_h5_login_finish";
    /**
     * CommonIntent's unlock, lock, temp-lock and temp-unlock intents put a long order ID here, so
     * receivers read it with getLongExtra.
     */
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_ALERT_ID = "key_alert_id";
    /**
     * newSafetyAbnormalStayIntent stores an int here, so receivers must read it with getIntExtra;
     * getLongExtra on an int entry returns the default value.
     */
    public static final String KEY_ALERT_TIME = "key_alert_time";
    public static final String KEY_END_TIME = "key_end_time";
    public static final String KEY_OUT_OF_AREA_BIKES_DATA = "key_out_of_area_bikes_data";
    public static final String KEY_IS_FIRST_SHOW = "key_is_first_show";
    public static final String KEY_CACHED_MARKET_HOME_POPUP_WINDOW_ACTIVITY = "key_cached_marketing_home_popup_window_activity";
    public static final String KEY_CACHED_VEHICLE_ICON_ACTIVITY = "key_cached_vehicle_icon_activity";
    public static final String KEY_SHOWED_MARKET_ACTIOVITY = "key_showed_market_actiovity";
    // 服务合作方来源
    public interface ServiceSource {
        /**
         * Fields in an interface are implicitly public static final, so these four source tags are
         * constants read as Constant.ServiceSource.NAME.
         */
        String APP_HMCK_HOME = "app_hmck_home";
        String APP_HMCK_PROFILE = "app_hmck_profile";
        String APP_HMCK_XCZ = "app_hmck_xcz";
        String APP_HMCK_DC_XCZ_CHAT = "app_hmck_dc_xcz_chat";
    }
    public static final String KEY_BIZ_TYPE = "key_biz_type";
    public static final String KEY_REAL_NAME = "key_real_name";
    public static final String KEY_AGE_LIMIT = "key_age_limit";
    public static final String KEY_LESS_THAN_12_TITLE = "key_less_than_12_title";
    public static final String KEY_CERT_STATE = "key_cert_State";
    public static final String KEY_CERT_SIGN = "key_cert_sign";
    public static final String KEY_DEPOSIT_STATE = "key_deposit_state";
    public static final String KEY_FREE_DEPOSIT_STATE = "key_free_deposit_state";
    public static final String KEY_RESTRICT_STATUS = "key_restrict_status";
    public static final String KEY_REPEALED_SPOT = "key_repealed_spot";
    public static final String KEY_ACT_CENTER_POINTREQ_FLAG = "key_actcenterpointreq_flag";
    public static final String KEY_ACT_CENTER_POINTREQ_SHOW = "key_act_center_pointreq_show";
    public static final String KEY_BT_TOAST = "key_bt_toast";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_REVERSE_PARKING_SPOT_KEY = "key_reverse_parking_spot_key";
    public static final String KEY_OID = "key_oid";

    /**
     * Keys with the KEY_BUNDLE_ prefix share one string namespace with the plain extra keys, so
     * they follow the same uniqueness rule.
     */
    public static final String KEY_BUNDLE_REGIONDETAIL_DATA = "key_bundle_regiondetail_data";

    public static final String KEY_JUST_CERT_OR_DEPOSIT = "key_just_cert_or_deposit";
    public static final String KEY_FROM_FINISH = "key_from_finish";
    public static final String KEY_BACK_TO_HOME = "key_back_to_home";
    public static final String KEY_KEEP_PREVIOUS = "key_keep_previous";
    /**
     * -1 lies outside the 0..2 range, so it never collides with the deposit, cert or finish step
     * index.
     */
    public static final int INDEX_DEFAULT = -1;
    public static final int INDEX_DEPOSIT = 0;
    public static final int INDEX_CERT = 1;
    public static final int INDEX_FINISH = 2;

    public static final String KEY_REQUEST_CODE = "key_request_code";
    public static final String KEY_SIGN_CHANNEL_ID = "key_sign_channel_id";
    public static final String KEY_SIGN_CONFIRM = "key_sign_confirm";
    public static final String KEY_CANCEL_SIGN_CHANNEL_ID = "key_cancel_sign_channel_id";
    public static final String KEY_CANCEL_SIGN_CONFIRM = "key_cancel_sign_confirm";

    public static final String KEY_CERT_INDEX = "key_cert_index";

    public static final String KEY_DEPOSIT_FIRST_PAID_TRIGGER_VOUCHER = "key_deposit_first_paid_trigger_voucher";

    // 地址选择
    public static final String KEY_BUNDLE_ADDRESS_DATA = "key_bundle_address_data";

    // 预约信息
    public static final String KEY_BUNDLE_BOOK_INFO = "key_bundle_book_info";
    public static final String KEY_CERT_UPDATE = "key_cert_update";
    // 解锁取车信息
    public static final String KEY_BUNDLE_UNLOCK_DATA = "key_bundle_unlock_data";
    public static final String KEY_BUNDLE_EXTRA = "key_bundle_extra";

    public static final String KEY_UNLOCK_SHOW_INSURANCE = "key_unlock_show_insurance";
    public static final String KEY_UNLOCK_INSURANCE_TITLE = "key_unlock_insurance_title";
    public static final String KEY_UNLOCK_INSURANCE_CONTENT = "key_unlock_insurance_content";
    public static final String KEY_UNLOCK_EDUCATION_CONTENT = "key_unlock_education_content";

    // 轨迹页面
    public static final String KEY_SHOW_RIDE_TRACE = "key_show_ride_trace";

    public static final String KEY_HAS_SHOW_BEHAVIOR_SCORE_NOTICE = "key_has_show_behavior_score_notice";

    public static final String KEY_RIDING_INFO = "key_riding_info";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String KEY_IMAGE_DELETE = "key_image_delete";

    public static final String KEY_RETURN_FROM_BOOKING = "key_return_from_booking";
    public static final String KEY_RETURN_FROM_PAY = "key_return_from_pay";
    public static final String KEY_RETURN_FROM_RIDING = "key_return_from_riding";
    public static final String KEY_RETURN_FROM_FINISH = "key_return_from_finish";
    public static final String KEY_SHOW_INSURANCE_HINT_DIALOG = "key_show_insurance_hint_dialog";
    public static final String KEY_NEED_SHOW_IDENTIFY_SUCCESS_DIALOG = "key_need_show_identify_success_dialog";
    public static final String KEY_SERVER_IDENTIFY_SUCCESS = "key_server_identify_success";
    public static final String KEY_SEARCH_FROM_PAGE = "key_search_from_page";
    /**
     * Flag keys such as first-run and guide-shown are plain strings like the extra keys. The
     * constant fixes only the name, not where or how long the flag is kept.
     */
    public static final String KEY_LAST_SPLASH = "key_last_splash";
    public static final String KEY_FIRST_RUN = "key_first_run";
    public static final String KEY_SHOW_GUIDE = "key_show_guide";
    public static final String KEY_SHOW_GUIDE_PARKING_SPOTS = "key_show_guide_parking_spots";
    public static final String KEY_SHOW_GUIDE_TEMP_LOCK = "key_show_guide_temp_lock";
    public static final String KEY_SHOW_SCANNER_INSTRUCTION = "key_show_scanner_instruction";


    public static final String KEY_BOOK_CONFIRM = "key_book_confirm";

    public static final String KEY_USER_AGREEMENT_ACCEPTED = "key_key_user_agreement_accepted";
    // 断电圈历史点位
    public static final String KEY_POWER_OFF_CIRCLE_HISTORY = "key_power_off_circle_history";
    // 区域历史点位
    public static final String KEY_REGION_HISTORY = "key_region_history";
    // 搜索历史
    public static final String KEY_SEARCH_HISTORY = "key_search_history";
    // 城市配置的历史点位
    public static final String KEY_CITY_CONFIG_HISTORY = "key_city_config_history";

    // 请求码
    public static final int REQUEST_CODE_DEFAULT = 0;
    /**
     * Request codes fall in separate blocks: 10001–10007, 10100–10104 and 10200 for address
     * search, so results from different flows never share a code. All stay below 65536, which
     * androidx FragmentActivity requires for codes started from a Fragment.
     */
    public static final int REQUEST_CODE_LOGIN = 10001;
    public static final int REQUEST_CODE_CERT = 10002;
    public static final int REQUEST_CODE_SCANNER = 10003;
    public static final int REQUEST_CODE_CHOOSE_COUPON = 10004;
    public static final int REQUEST_CODE_PAY_DEPOSIT = 10005;
    public static final int REQUEST_CODE_PAY_CARD = 10006;
    public static final int REQUEST_CODE_CHOOSE_CARD = 10007;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 10100;
    public static final int REQUEST_CODE_BLUETOOTH = 10101;
    public static final int REQUEST_CODE_PICK_PHOTO = 10102;
    public static final int REQUEST_CODE_CAPTURE = 10103;
    public static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSION = 10104;

    public static final String KEY_START_FROM_PUSH = "key_start_from_push";
    public static final String KEY_MARKETING_SPLASH = "key_marketing_splash";

    //断电区域提醒
    public static final String KEY_POWOFF_REGION_NOTICE = "key_powoff_region_notice";

    //地址搜索
    public static final int REQUEST_CODE_ADDRESS_SEARCH = 10200;

    //上次骑行订单类型
    public static final String KEY_RIDE_LAST_ORDER_TYPE = "ride_last_order_type";
    public static final String HM_FIRST_OPEN_APP = "hm_first_open_app";
    // 小脸反馈
    public static final String HM_SMALL_FACE_FEEDBACK = "hm_small_face_feedback";
    public static final String HM_SMALL_FACE_FEEDBACK_LINK = "feedback_url";

    /**
     * A URI scheme and an application package name for reaching the external app these constants
     * name. Both are compared as exact strings, so they must match character for character.
     */
    public static final String ALIPAY_APP_SCHEMA = "alipays://platformapi/startapp";
    public static final String ALIPAY_APP_PACKAGE = "com.eg.android.AlipayGphone";


}
