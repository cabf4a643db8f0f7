/*
 * Defines the analytics event identifiers as string constants. They are grouped in one top-level
 * interface, with nested interfaces per screen or flow and a few attribute keys. No logic runs
 * here: callers pass these values when they report events, and the string value, not the constant
 * name, is what gets reported. Most values are lowercase, underscore-separated and end in `_sw` or
 * `_ck`; the file's own Chinese comments tie `_sw` to a display or exposure (展示/曝光) and `_ck` to a
 * click (点击). Several names differ from their values in prefix, spelling or case, so find an event
 * by its value, not its name.
 */
package com.quavinex.blackhorse.biz.analysis;

/**
 * Every field of an interface is implicitly public, static and final, and each one here is a
 * compile-time constant. The Java compiler therefore copies the value into each class that reads
 * it, so after changing a value, recompile every reader or the old text keeps being sent. Nested
 * interfaces are implicitly public and static and are reached as EventId.Scan.X. A class that
 * implements EventId inherits only the top-level fields, not those of the nested interfaces.
 */
public interface EventId {

    /**
     * This value and BICY_P_LOGIN_LOGIN_CK below differ only by the "code" in "logincode". Editing
     * either one so they become equal would merge two separately reported clicks into one count.
     */
    String BICY_P_LOGIN_LOGINCODE_CK = "bicy_p_login_logincode_ck";
    /**
     * 点击登录按钮登录
     */
    String BICY_P_LOGIN_LOGIN_CK = "bicy_p_login_login_ck";

    /**
     * The scan-page values keep camel case, as in "notReserve". Java string equality is
     * case-sensitive, so "bicy_p_scan_notreserve_sw" would be a different event from the one these
     * constants send.
     */
    String BICY_P_SCAN_SCAN = "bicy_p_scan_scan";
    String BICY_P_SCAN_CONF = "bicy_p_scan_conf";
    String BICY_P_SCAN_NOTRESERVE_SW = "bicy_p_scan_notReserve_sw";
    String BICY_P_SCAN_NOTRESERVE_CANCEL = "bicy_p_scan_notReserve_cancel";
    String BICY_P_SCAN_NOTRESERVE_CONFIRM = "bicy_p_scan_notReserve_confirm";

    String BICY_P_DEV_CONFIRM_UNLOCK = "bicy_p_dev_confirm_unlock";

    String BICY_P_RIDING_CANCEL_CK = "bicy_p_riding_cancel_ck";

    String BICY_P_HOME_NOBIKE_SW = "bicy_p_home_nobike_sw";
    String BICY_P_HOME_FEED_CK = "bicy_p_home_feed_ck";
    /**
     * The "bicy_bike_p_" values exist beside "bicy_p_" values with the same tail; home_feed_ck
     * appears in both forms on consecutive lines. They are separate ids, so pick the one whose
     * exact value the receiving side expects.
     */
    String BICY_BIKE_P_HOME_FEED_CK = "bicy_bike_p_home_feed_ck";
    String QJ_BICY_HOME_RESERVE_CK = "qj_bicy_home_reserve_ck";
    /**
     * The name starts with BICY_P_HOME, but the value starts with "qj_bicy_home", the same prefix
     * as QJ_BICY_HOME_RESERVE_CK above. A filter built from the name's prefix would miss this
     * event.
     */
    String BICY_P_HOME_LEGAL_CK = "qj_bicy_home_legal_ck";
    //H5返回
    String BICY_H5_BACK = "bicy_h5_back";
    String BICY_H_WEBSITE_DOWNLOAD_CK = "bicy_h_website_download_ck";
    String BICY_P_PERSONALINFO_VERIFY_CK = "bicy_p_personalinfo_verify_ck";
    String BICY_P_PAY_FAILURE_ALERT_SW = "bicy_p_pay_failure_alert_sw";
    //未支付订单
    String BICY_P_HOME_UNPAID_CK = "qj_bicy_homepage_unpaid_ck";
    /**
     * Both unpaid-order values use the "qj_bicy_homepage_" prefix rather than "bicy_p_home_".
     * Anything that groups home events by the "bicy_p_home_" text leaves these two out.
     */
    String BICY_P_HOME_UNPAID_SW = "qj_bicy_homepage_unpaid_sw";

    //首页搜索框
    String BICY_P_HOME_SEARCH_CK = "bicy_p_home_search_ck";
    /**
     * Each home bar from here to BICY_P_HOME_FREEZE_SW has exactly one _SW and one _CK id: area,
     * login, deposit, verify and freeze. BICY_P_HOME_BIKECARD_SW and BICY_P_HOME_PARK_SW below
     * have only a display id.
     */
    String BICY_P_HOME_AREABAR_SW = "bicy_p_home_areabar_sw";
    String BICY_P_HOME_AREABAR_CK = "bicy_p_home_areabar_ck";
    String BICY_P_HOME_LOGINBAR_SW = "bicy_p_home_loginbar_sw";
    String BICY_P_HOME_LOGINBAR_CK = "bicy_p_home_loginbar_ck";
    String BICY_P_HOME_DEPOSITBAR_CK = "bicy_p_home_depositbar_ck";
    String BICY_P_HOME_DEPOSITBAR_SW = "bicy_p_home_depositbar_sw";
    String BICY_P_HOME_VERIFYBAR_CK = "bicy_p_home_verifybar_ck";
    String BICY_P_HOME_VERIFYBAR_SW = "bicy_p_home_verifybar_sw";
    String BICY_P_HOME_FREEZE_CK = "bicy_p_home_freeze_ck";
    String BICY_P_HOME_FREEZE_SW = "bicy_p_home_freeze_sw";
    String BICY_P_HOME_BIKECARD_SW = "bicy_p_home_bikecard_sw";
    String BICY_P_HOME_PARK_SW = "bicy_p_home_park_sw";
    //首页扫码按钮
    String BICY_P_HOME_SCAN_CK = "bicy_p_home_scan_ck";
    //首页-重置
    String BICY_P_HOME_RESET_CK = "bicy_p_home_reset_ck";
    //首页-刷新
    String BICY_P_HOME_REFRESH_CK = "bicy_p_home_refresh_ck";
    //首页定位
    String BICY_P_HOME_POSITION_SW = "bicy_p_home_position_sw";

    //附近页展示
    String BICY_P_HOME_FEED_SW = "bicy_p_home_feed_sw";
    String BICY_BIKE_P_HOME_FEED_SW = "bicy_bike_p_home_feed_sw";
    //车辆卡片-展示
    String BICY_P_HOME_VEHICLE_SW = "bicy_p_home_vehicle_sw";
    /**
     * The spotCancel values keep a capital C, while the upper-case names cannot show where the
     * camel case falls. Copy a value from here rather than rebuilding it from its name.
     */
    String BICY_P_HOME_SPOTCANCEL_CHECK_CK = "bicy_p_home_spotCancel_check_ck";
    String BICY_P_HOME_SPOTCANCEL_SW = "bicy_p_home_spotCancel_sw";

    String BICY_P_HOME_SPOTCANCELRESULT_SW = "bicy_p_home_spotCancelResult_sw";
    //H5打开
    String BICY_P_APP_OPEN_URL = "bicy_p_app_open_url";
    String BICY_P_HOME_SERVICE_TYPE_CK = "bicy_p_home_service_type_ck";
    String BICY_P_HOME_SERVICE_CK = "bicy_p_home_service_ck";

    String BICY_P_USER_PERSONALINFO_CK = "bicy_p_user_personalinfo_ck";
    String BICY_P_USER_RULE_CK = "bicy_p_user_rule_ck";
    String BICY_P_USER_SET_CK = "bicy_p_user_set_ck";
    String BICY_P_USER_SERVICE_CK = "bicy_p_user_service_ck";
    String BICY_P_USER_INVITE_CK = "bicy_p_user_invite_ck";
    String BICY_P_USER_MEMBER_CK = "bicy_p_user_member_ck";
    String BICY_P_USER_TRIP_CK = "bicy_p_user_trip_ck";
    String BICY_P_USER_CARD_CK = "bicy_p_user_card_ck";
    String BICY_P_USER_WALLET_CK = "bicy_p_user_wallet_ck";
    String BICY_P_USER_SAFETY_CK = "bicy_p_user_safety_ck";
    /**
     * This value and the two below contain "AccountSecurity" with capitals. This one adds a
     * "user_" segment that the next two lack, so all three are distinct ids.
     */
    String BICY_P_USER_ACCOUNTSECURITY_SW = "bicy_p_user_AccountSecurity_sw";
    String BICY_P_ACCOUNTSECURITY_CK = "bicy_p_AccountSecurity_ck";
    String BICY_P_ACCOUNTSECURITY_SW = "bicy_p_AccountSecurity_sw";
    String BICY_P_HOME_BIKE_CK = "bicy_p_home_bike_ck";
    String BICY_P_HOME_POPUP_PIC_SW = "bicy_p_home_popup_pic_sw";
    String BICY_P_HOME_POPUP_PIC_CK = "bicy_p_home_popup_pic_ck";
    String BICY_P_HOME_POPUP_PIC_CANCEL_CK = "bicy_p_home_popup_pic_cancel_ck";
    String BICY_P_HOME_POPUP_REG_SW = "bicy_p_home_popup_reg_sw";
    String BICY_P_HOME_POPUP_REG_CK = "bicy_p_home_popup_reg_ck";
    String BICY_P_HOME_POPUP_REG_CANCEL_CK = "bicy_p_home_popup_reg_cancel_ck";
    String BICY_P_HOME_POPUP_DEPOSIT_PIC_SW = "bicy_p_home_popup_deposit_pic_sw";
    String BICY_P_HOME_POPUP_DEPOSIT_PIC_CK = "bicy_p_home_popup_deposit_pic_ck";
    String BICY_P_HOME_POPUP_DEPOSIT_PIC_CANCEL_CK = "bicy_p_home_popup_deposit_pic_cancel_ck";
    String BICY_P_HOME_POPUP_DEPOSIT_REG_SW = "bicy_p_home_popup_deposit_reg_sw";
    String BICY_P_HOME_POPUP_DEPOSIT_REG_CK = "bicy_p_home_popup_deposit_reg_ck";
    String BICY_P_HOME_POPUP_DEPOSIT_REG_CANCEL_CK = "bicy_p_home_popup_deposit_reg_cancel_ck";

    String BICY_P_HOME_LIMIT_SW = "bicy_p_home_limit_sw";
    String BICY_P_HOME_LIMIT_CK = "bicy_p_home_limit_ck";
    String BICY_P_HOME_LIMIT_CANCEL_CK = "bicy_p_home_limit_cancel_ck";
    //首页-下部-底部tabBar
    String BICY_P_HOME_TAB_SEARCH_CK = "bicy_p_home_tab_search_ck";
    String BICY_P_HOME_TAB_BICYCLE_CK = "bicy_p_home_tab_bicycle_ck";
    String BICY_P_HOME_TAB_STOP_CK = "bicy_p_home_tab_stop_ck";

    String BICY_P_HOME_RING_CK = "bicy_p_home_ring_ck";
    String BICY_P_HOME_INFO_CK = "bicy_p_home_info_ck";
    String BICY_P_HOME_INFO_RED_CK = "bicy_p_home_info_red_ck";
    String BICY_P_HOME_USER_CK = "bicy_p_home_user_ck";
    //闪屏页面
    String BICY_P_STARTPAGE_CK = "bicy_p_startpage_ck";
    /**
     * The name has no _CK ending, but the value ends in "_skip_ck". Sorting events into displays
     * and clicks by name would misfile this one.
     */
    String BICY_P_STARTPAGE_SW = "bicy_p_startpage_sw";
    String BICY_P_STARTPAGE_SKIP = "bicy_p_startpage_skip_ck";
    //引导页面
    String BICY_P_SEARCHINTRO_CK = "bicy_p_searchIntro_ck";
    /**
     * The searchIntro values carry a capital I. Search.BICY_P_SEARCHINTRO_INTRO_CK uses the same
     * camel-case stem inside the nested Search interface.
     */
    String BICY_P_SEARCHINTRO_SW = "bicy_p_searchIntro_sw";
    String BICY_P_SEARCHINTRO_SKIP_CK = "bicy_p_searchIntro_skip_ck";

    /**
     * These two values are identical to EventId.Finish.BICY_P_PAY_OVER_BONUS_CK and
     * EventId.Finish.BICY_P_PAY_OVER_BONUS_SW. Only the text is reported, so an event sent through
     * either constant counts as the same event, and changing one side alone would split the
     * counts.
     */
    String BICY_P_PAY_OVER_BONUS_CK = "bicy_p_pay_over_bonus_ck";
    String BICY_P_PAY_OVER_BONUS_SW = "bicy_p_pay_over_bonus_sw";
    String BICY_P_PAY_OVER_BREAKDOWN_CK = "bicy_p_pay_over_breakdown_ck";
    String BICY_P_PAY_OVER_BREAKDOWN_SW = "bicy_p_pay_over_breakdown_sw";
    String BICY_P_PAY_OVER_BREAKCLOSE_CK = "bicy_p_pay_over_breakClose_ck";
    String BICY_P_PAY_OVER_BREAKCONFIRM_CK = "bicy_p_pay_over_breakConfirm_ck";
    String BICY_P_PAY_OVER_OTHERBREAK_CK = "bicy_p_pay_over_otherBreak_ck";
    String BICY_P_PAY_OVER_FEEQUESTION_CK = "bicy_p_pay_over_feequestion_ck";
    String BICY_P_PAY_OVER_HELP_CK = "bicy_p_pay_over_help_ck";
    String BICY_P_PAY_OVER_SHARE_CK = "bicy_p_pay_over_share_ck";
    String BICY_P_PAY_OVER_SHARE_SW = "bicy_p_pay_over_share_sw";
    String BICY_P_PAYOVER_WINDOWN_CANCEL_CK = "bicy_p_payover_windown_cancel_ck";
    String BICY_P_PAYOVER_WINDOWN_INVITE_CK = "bicy_p_payover_windown_invite_ck";

    /**
     * The three after-pay full-screen names begin with BICY_BIKE_P_AFTER_PAY, but their values
     * begin with the shorter "bicy_afterpay_fullscreen_". The lock-intercept ids and the unlock
     * half-screen ids further down are shortened the same way.
     */
    String BICY_BIKE_P_AFTER_PAY_FULL_SCREEN_CK = "bicy_afterpay_fullscreen_ck";
    String BICY_BIKE_P_AFTER_PAY_FULL_SCREEN_CLOSE_CK = "bicy_afterpay_fullscreen_close_ck";
    String BICY_BIKE_P_AFTER_PAY_FULL_SCREEN_SW = "bicy_afterpay_fullscreen_sw";

    /**
     * The payment-page ids start here. BICY_P_PAY_DEPOSIT_CK, under its own comment, belongs to
     * the same "bicy_p_pay_" family.
     */
    String BICY_P_PAY_SW = "bicy_p_pay_sw";
    String BICY_P_PAY_PAY_CK = "bicy_p_pay_pay_ck";
    String BICY_P_PAY_PAYWAY_CK = "bicy_p_pay_payway_ck";
    String BICY_P_PAY_COUPONCHOSE_CK = "bicy_p_pay_couponchose_ck";
    String BICY_P_PAY_CREDITSCORE_CK = "bicy_p_pay_creditscore_ck";
    String BICY_P_PAY_FEEQUESTION_CK = "bicy_p_pay_feequestion_ck";
    String BICY_P_PAY_YAJIN_CK = "bicy_p_pay_yajin_ck";
    String BICY_P_PAY_ZHIMA_CK = "bicy_p_pay_zhima_ck";
    String BICY_P_PAY_QUESTIONBASED_EVALUATE_CK = "bicy_p_pay_questionbased_evaluate_ck";
    String BICY_P_PAY_QUESTIONBASED_EVALUATE_SW = "bicy_p_pay_questionbased_evaluate_sw";
    String BICY_P_PAY_SUCCESS_FREE = "bicy_p_pay_success_free";
    String BICY_P_PAY_SUCCESS_THIRTY_PARTY = "bicy_p_pay_success_thirty_party";
    String BICY_P_PAY_QUIT_ALERT_SW = "bicy_p_pay_quit_alert_sw";
    String BICY_P_PAY_QUIT_CK = "bicy_p_pay_quit_ck";
    String BICY_P_PAY_QUIT_ALERT_CK = "bicy_p_pay_quit_alert_ck";
    //支付页跳转充值弹窗点击充值
    String BICY_P_PAY_DEPOSIT_CK = "bicy_p_pay_deposit_ck";

    String BICY_P_CREDITSCORE_SW = "bicy_p_creditscore_sw";
    String BICY_P_CREDITSCORE_FAILURE_SW = "bicy_p_creditscore_failure_sw";
    String BICY_P_DEPOSIT_PAYWAY_CK = "bicy_p_deposit_payway_ck";
    String BICY_P_APPLYDEPOSIT_REFUND_CK = "bicy_p_applydeposit_refund_ck";

    /**
     * These four values end in _duration or _fail instead of _sw or _ck. They concern the lock and
     * unlock steps rather than a display or a click, matching the "dev" segment they share with
     * the other dev_ ids.
     */
    String BICY_P_DEV_UNLOCK_DURATION = "bicy_p_dev_unlock_duration";
    String BICY_P_DEV_LOCK_DURATION = "bicy_p_dev_lock_duration";
    String BICY_P_DEV_UNLOCK_FAIL = "bicy_p_dev_unlock_fail";
    String BICY_P_DEV_LOCK_FAIL = "bicy_p_dev_lock_fail";
    // 告警弹窗-弹窗展示
    String BICY_P_HOME_FIND_ALERT_SW = "bicy_p_home_find_alert_sw";
    /**
     * This value differs from BICY_P_HOME_FIND_ALERT_SW above only by the extra "renovate_"
     * segment. They are separate events under one group comment.
     */
    String BICY_P_HOME_FIND_RENOVATE_ALERT_SW = "bicy_p_home_find_renovate_alert_sw";
    String BICY_P_PUSHALL_SW = "bicy_p_pushall_sw";
    String BICY_P_PUSHALL_P_SW = "bicy_p_pushall_p_sw";
    String BICY_P_PUSHALL_CK = "bicy_p_pushall_ck";
    String BICY_P_PUSH_SW = "bicy_p_push_sw";
    String BICY_P_PUSH_CK = "bicy_p_push_ck";
    /**
     * Although named BICY_P_SEARCH_RESULT_*, these two values use the "qj_bicy_search_result_"
     * prefix. They are also different from Search.BICY_P_SEARCHRESULT_SW, whose value is
     * "bicy_p_searchResult_sw".
     */
    String BICY_P_SEARCH_RESULT_SW = "qj_bicy_search_result_sw";
    String BICY_P_SEARCH_RESULT_CK = "qj_bicy_search_result_ck";
    String QJ_BICY_SHARE_ACTIVITY_CK = "qj_bicy_share_activity_ck";
    /**
     * SHOW_BOARD's value has no "bicy" prefix at all and no _sw or _ck ending, unlike nearly every
     * event id in this group.
     */
    String SHOW_BOARD = "show_board";
    String QJ_BICY_ORDER_LIST_SW = "qj_bicy_order_list_sw";
    // 故障详情页展示
    String QJ_BICY_REPAIR_DETAIL_SW = "qj_bicy_repair_detail_sw";
    // 立即报修按钮点击
    String QJ_BICY_ORDER_REPAIR_CK = "qj_bicy_order_repair_ck";
    /**
     * CHANNEL and MARKETING_SERVICE_BIZ_CONTENT hold the bare words "channel" and the camel-case
     * "bizContent", with no event-style prefix or suffix. Their values follow a different pattern
     * from the ids around them.
     */
    String CHANNEL = "channel";
    String MARKETING_SERVICE_BIZ_CONTENT = "bizContent";

    /**
     * The seven scanSearchResult values share the camel-case stem "bicy_p_scanSearchResult_", and
     * their segments "cancelBox", "searchBox", "searchButt" and "areaButt" also keep capitals.
     * BICY_P_SCANSEARCHRESULT_DRAG ends without _ck.
     */
    String BICY_P_SCANSEARCHRESULT_SW = "bicy_p_scanSearchResult_sw";
    String BICY_P_SCANSEARCHRESULT_CONFIRM_CK = "bicy_p_scanSearchResult_confirm_ck";
    String BICY_P_SCANSEARCHRESULT_CANCELBOX_CK = "bicy_p_scanSearchResult_cancelBox_ck";
    String BICY_P_SCANSEARCHRESULT_DRAG = "bicy_p_scanSearchResult_drag";
    String BICY_P_SCANSEARCHRESULT_SEARCHBOX_CK = "bicy_p_scanSearchResult_searchBox_ck";
    String BICY_P_SCANSEARCHRESULT_SEARCHBUTT_CK = "bicy_p_scanSearchResult_searchButt_ck";
    String BICY_P_SCANSEARCHRESULT_AREABUTT_CK = "bicy_p_scanSearchResult_areaButt_ck";

    /**
     * The applySpot values keep camel case in both the stem and the outcome segment, as in
     * "submitSuccess" and "submitFail". The spot online-service click below uses all lowercase.
     */
    String BICY_P_APPLYSPOT_SUBMITSUCCESS_SW = "bicy_p_applySpot_submitSuccess_sw";
    String BICY_P_APPLYSPOT_SEARCH_CK = "bicy_p_applySpot_search_ck";
    String BICY_P_APPLYSPOT_SUBMITFAIL_SW = "bicy_p_applySpot_submitFail_sw";
    String BICY_P_APPLYSPOT_SUBMIT_CK = "bicy_p_applySpot_submit_ck";
    String BICY_P_SPOT_ONLINESERVICE_CK = "bicy_p_spot_onlineservice_ck";
    //用户中心-安全-紧急联系人
    String BICY_P_USER_SAFETY_RELATIVE_CK = "bicy_p_user_safety_relative_ck";
    String BICY_P_USER_SAFETY_RELATIVE_NOBODY_SUCCESS_CK = "bicy_p_user_safety_relative_nobody_success_ck";
    String BICY_P_USER_SAFETY_RELATIVE_NOBODY_SW = "bicy_p_user_safety_relative_nobody_sw";
    /**
     * The two safe-contacter dev ids end in "_fail" and use the "dev" segment, as the lock and
     * unlock failure ids above do. They sit apart from the relative-contact clicks that precede
     * them.
     */
    String BICY_P_DEV_GET_SAFE_CONTACTER_LIST_FAIL = "bicy_p_dev_get_safe_contacter_list_fail";
    String BICY_P_DEV_SET_SAFE_CONTACTER_FAIL = "bicy_p_dev_set_safe_contacter_fail";

    /**
     * The riding values from here on mix lowercase and camel-case segments such as "backArea", so
     * each value must be copied exactly for it to match the text that readers of these events
     * compare against.
     */
    String BICY_P_RIDING_BUBBLE_BACKAREA_CK = "bicy_p_riding_bubble_backArea_ck";
    String BICY_P_RIDING_SPOT_CK = "bicy_p_riding_spot_ck";
    String BICY_P_RIDING_SPOTPIC_CK = "bicy_p_riding_spotpic_ck";
    String BICY_P_RIDING_INSPOT_SW = "bicy_p_riding_inspot_sw";
    String BICY_P_RIDING_BACK_CK = "bicy_p_riding_back_ck";
    String BICY_P_RIDING_RETURNONSPOT_CK = "bicy_p_riding_returnonspot_ck";
    String BICY_P_RIDING_RETURN_CK = "bicy_p_riding_return_ck";
    String BICY_P_RIDING_TONEARESTSPOT_CK = "bicy_p_riding_tonearestspot_ck";
    String BICY_P_RIDING_SEARCH_CK = "bicy_p_riding_search_ck ";
    String BICY_P_RIDING_SERVICE_CK = "bicy_p_riding_service_ck";
    String BICY_P_RIDING_RESET_CK = "bicy_p_riding_reset_ck";
    String BICY_P_RIDING_CANCELCLOSE_CK = "bicy_p_riding_cancelclose_ck\t";

    /**
     * These four values are just "bicy_p_" plus a single word or "init_task", with no suffix. The
     * top-level BICY_P_LOCK value "bicy_p_lock" is distinct from Blue.BICY_P_LOCK_FAIL and
     * Blue.BICY_P_LOCK_SUCCEED.
     */
    String BICY_P_INSTALL = "bicy_p_install";
    String BICY_P_INIT_TASK = "bicy_p_init_task";
    String BICY_P_LOCK = "bicy_p_lock";
    String BICY_P_UNLOCK = "bicy_p_unlock";

    String BICY_P_RIDING_LOCREF_CK = "bicy_p_riding_locref_ck";
    String BICY_P_RIDING_RECONFIRM_CK = "bicy_p_riding_reconfirm_ck";
    String BICY_P_RIDING_INRECONFIRMCARD_SW = "bicy_p_riding_inreconfirmcard_sw";
    /**
     * The noParking and noTemp alert values keep their capitals, and "bleClose" and "bleOpen"
     * below do too. The constant names spell them as NOPARKING, NOTEMP, BLECLOSE and BLEOPEN.
     */
    String BICY_P_RIDING_NOPARKING_ALERT_CANCEL_CK = "bicy_p_riding_noParking_alert_cancel_ck";
    String BICY_P_RIDING_NOPARKING_ALERT_SW = "bicy_p_riding_noParking_alert_sw";
    String BICY_P_RIDING_NOPARKING_ALERT_WHAT_CK = "bicy_p_riding_noParking_alert_what_ck";
    String BICY_P_RIDING_NOPARKINGAREA_SW = "bicy_p_riding_noParkingArea_sw";
    String BICY_P_RIDING_NOTEMP_ALERT_SW = "bicy_p_riding_noTemp_alert_sw";
    String BICY_P_RIDING_NOTEMP_ALERT_WHAT_CK = "bicy_p_riding_noTemp_alert_what_ck";
    String BICY_P_RIDING_RETRY_BLECLOSE_CK = "bicy_p_riding_retry_bleClose_ck";
    String BICY_P_RIDING_RETRY_BLEOPEN_CK = "bicy_p_riding_retry_bleOpen_ck";
    String BICY_P_RIDING_TEMP_UNLOCK_CK = "bicy_p_riding_temp_unlock_ck";
    String BICY_P_RIDING_TEMP_RING_CK = "bicy_p_riding_temp_ring_ck";
    String BICY_P_RIDING_RECOVER_SW = "bicy_p_riding_recover_sw";
    // 骑行-电量状态-曝光
    String BICY_P_RIDING_RECHARGE_SW = "bicy_p_riding_recharge_sw";
    // 骑行-电量状态-点击
    String BICY_P_RIDING_RECHARGE_CK = "bicy_p_riding_recharge_ck";
    String BICY_P_RIDING_TEMP_CK = "bicy_p_riding_temp_ck";
    String BICY_P_RIDING_CHARGERULE_CK = "bicy_p_riding_chargerule_ck";
    /**
     * The name says BICY_P_RIDING_LOCK_INTERCEPT, but the value is the shorter
     * "bicy_lockintercept_ck". The next line's display id drops the same "p_riding_" segment.
     */
    String BICY_P_RIDING_LOCK_INTERCEPT_CK = "bicy_lockintercept_ck";
    String BICY_P_RIDING_LOCK_INTERCEPT_SW = "bicy_lockintercept_sw";

    String BICY_P_RIDING_INSPOTAPPEAL_CK = "bicy_p_riding_inspotappeal_ck";
    String BICY_P_RIDING_INSPOT_ALERT_SW = "bicy_p_riding_inspot_alert_sw";
    /**
     * The names spell UNCLOCK, while the values spell "unlock" and begin with
     * "bicy_unlock_success_halfscreen_". Search by the value to find where these events are sent.
     */
    String BICY_P_UNCLOCK_SUCCESS_HALF_SCREEN_SW = "bicy_unlock_success_halfscreen_sw";
    String BICY_P_UNCLOCK_SUCCESS_HALF_SCREEN_CLOSE_CK = "bicy_unlock_success_halfscreen_close_ck";
    String BICY_P_SCANUL_DIST_SW = "bicy_p_scanul_dist_sw";
    String BICY_P_SCANUL_DISTINGUISH_SW = "bicy_p_scanul_distinguish_sw";

    /**
     * The value begins with "tech_bicy_", as TECH_BICY_PAGE_MANAGER_FAIL does, not with the
     * "bicy_p_" that the constant name suggests.
     */
    String BICY_P_TECH_BICY_PANGOLIN_LOAD = "tech_bicy_pangolin_load";

    String TECH_BICY_PAGE_MANAGER_FAIL = "tech_bicy_page_manager_fail";

    //扫码页弹窗
    String BICY_P_SCANUL_SUCCESSFULORDER_SW = "bicy_p_scanul_successfulorder_sw";
    String BICY_P_SCANUL_FAILEDPOPUP_SW = "bicy_p_scanul_failedpopup_sw";

    /**
     * The six wallet click ids share the "bicy_p_wallet_" stem. The nested NoPwdPay interface
     * holds further wallet values under the same stem, reached as EventId.NoPwdPay.X.
     */
    String BICY_P_WALLET_CANCEL_CK = "bicy_p_wallet_cancel_ck";
    String BICY_P_WALLET_COUPON_CK = "bicy_p_wallet_coupon_ck";
    String BICY_P_WALLET_DEPOSIT_CK = "bicy_p_wallet_deposit_ck";
    String BICY_P_WALLET_EXCHANGE_CK = "bicy_p_wallet_exchange_ck";
    String BICY_P_WALLET_RECONFIRM_CK = "bicy_p_wallet_reconfirm_ck";
    String BICY_P_WALLET_REFUND_CK = "bicy_p_wallet_refund_ck";

    String BICY_P_SCANRESULT = "bicy_p_scanresult";

    String BICY_P_HOME_PERMISSION_CHECK_LOCATION_DIALOG_SHOW = "bicy_p_home_permission_check_location_dialog_show";

    String BICY_P_RIDING_BLUETOOTHNEW_SW = "bicy_p_riding_bluetoothnew_sw";
    String BICY_P_RIDING_BLUETOOTHNEW_OP = "bicy_p_riding_bluetoothnew_op";

    String BICY_P_VERIFY_MANUALREVIEW_SW = "bicy_p_verify_manualreview_sw";

    String BICY_P_CARD_PAYPOPUP_CONFIRM_CK = "bicy_p_card_paypopup_confirm_ck";
    String BICY_P_CARD_PAYPOPUP_SW = "bicy_p_card_paypopup_sw";

    String BICY_P_TRIP_TRIPCARDING_CK = "bicy_p_trip_tripcarding_ck";

    String BICY_P_CHANGE_PASSWORD_CK = "bicy_p_change_password_ck";
    /**
     * This value ends in "_rt" rather than _sw or _ck, which sets it apart from the password click
     * id just above it.
     */
    String BICY_P_SUBMIT_CHANGE_PASSWORD_RT = "bicy_p_submit_change_password_rt";
    String BICY_P_SCANUL_LIGHT_CK = "bicy_p_scanul_light_ck";
    String BICY_P_SCANUL_CUE_SW = "bicy_p_scanul_cue_sw";
    String BICY_P_SCANUL_CUE_CONFIRM_CK = "bicy_p_scanul_cue_confirm_ck";
    String BICY_P_SCANUL_CUE_CLOSE_CK = "bicy_p_scanul_cue_close_ck";
    String BICY_P_SCANUL_MAP_CK = "bicy_p_scanul_map_ck";
    String BICY_P_SCANUL_INSTRUCT_CK = "bicy_p_scanul_instruct_ck";
    String BICY_P_SCANUL_RULE_CK = "bicy_p_scanul_rule_ck";
    String BICY_P_SCANUL_CONF_CK = "bicy_p_scanul_conf_ck";
    String BICY_P_SCANUL_NUM_CK = "bicy_p_scanul_num_ck";
    String BICY_P_NUMBERUL_RULE_CK = "bicy_p_numberul_rule_ck";

    // bubble
    String BICY_P_RIDING_NOPARKING_BUBBLE_SW = "bicy_p_riding_noParking_bubble_sw";
    String BICY_P_RIDING_NOPARKING_BUBBLE_CK = "bicy_p_riding_noParking_bubble_ck";

    String BICY_P_RIDING_AREAALERT_SW = "bicy_p_riding_areaalert_sw";
    String BICY_P_RIDING_AREATIP_SW = "bicy_p_riding_areatip_sw";

    // riding page
    String BICY_P_RIDING_SAVE_INSTANCE = "bicy_p_riding_save_instance";
    /**
     * The save-instance, restore-instance and reconfirm values carry no _sw or _ck ending.
     * BICY_P_RIDING_RECONFIRM also differs from BICY_P_RIDING_RECONFIRM_CK above only by that
     * missing suffix.
     */
    String BICY_P_RIDING_RESTORE_INSTANCE = "bicy_p_riding_restore_instance";
    String BICY_P_RIDING_RECONFIRM = "bicy_p_riding_reconfirm";

    /**
     * The dev ids for querying unlock, location close, account kickout and BLE change follow the
     * "bicy_p_dev_" pattern without a display or click suffix.
     */
    String BICY_P_DEV_QUERY_UNLOCK = "bicy_p_dev_query_unlock";
    String BICY_P_DEV_QUERY_UNLOCK_LOCATION_CLOSE = "bicy_p_dev_query_unlock_location_close";
    String BICY_P_DEV_ACCOUNT_KICKOUT = "bicy_p_dev_account_kickout";
    String BICY_P_DEV_BLE_CHANGE = "bicy_p_dev_ble_change";

    // order feedback
    String BICY_P_DEV_IMAGE_UPLOAD_FAILED = "bicy_p_dev_image_upload_failed";
    /**
     * The two image-upload values differ only in ending, "_failed" and "_success". The identify
     * value in between ends in "_fail" instead.
     */
    String BICY_P_DEV_SUBMIT_IDENTIFY_FAIL = "bicy_p_dev_submit_identify_fail";
    String BICY_P_DEV_IMAGE_UPLOAD_SUCCESS = "bicy_p_dev_image_upload_success";

    // tmpLockV2
    String BICY_P_DEV_RIDING_SHOW_TMPLOCK_BTN = "bicy_p_dev_riding_show_tmplock_btn";
    /**
     * The temporary-lock BLE ids cover start, success, fail and duration. The temporary-unlock
     * group below mirrors them with "unlock" in place of "lock".
     */
    String BICY_P_DEV_RIDING_TEMP_LOCK_BLE_START = "bicy_p_dev_riding_temp_lock_ble_start";
    String BICY_P_DEV_RIDING_TEMP_LOCK_BLE_SUCCESS = "bicy_p_dev_riding_temp_lock_ble_success";
    String BICY_P_DEV_RIDING_TEMP_LOCK_BLE_FAIL = "bicy_p_dev_riding_temp_lock_ble_fail";
    String BICY_P_DEV_RIDING_TEMP_LOCK_DURATION = "bicy_p_dev_riding_temp_lock_duration";

    // tmpUnlockV2
    String BICY_P_DEV_RIDING_TEMP_UNLOCK_BLE_START = "bicy_p_dev_riding_temp_unlock_ble_start";
    String BICY_P_DEV_RIDING_TEMP_UNLOCK_BLE_SUCCESS = "bicy_p_dev_riding_temp_unlock_ble_success";
    String BICY_P_DEV_RIDING_TEMP_UNLOCK_BLE_FAIL = "bicy_p_dev_riding_temp_unlock_ble_fail";
    String BICY_P_DEV_RIDING_TEMP_UNLOCK_DURATION = "bicy_p_dev_riding_temp_unlock_duration";
    /**
     * These two values differ from the _BLE_FAIL ids above only by the missing "ble_" segment. The
     * lock one sits here after the unlock group rather than beside its lock peers.
     */
    String BICY_P_DEV_RIDING_TEMP_UNLOCK_FAIL = "bicy_p_dev_riding_temp_unlock_fail";
    String BICY_P_DEV_RIDING_TEMP_LOCK_FAIL = "bicy_p_dev_riding_temp_lock_fail";

    // pay degrade code
    String BICY_P_DEV_PAY_REQUEST_FAIL = "bicy_p_dev_pay_request_fail";

    String BICY_P_DEV_RIDING_PUSH = "bicy_p_dev_riding_push";

    /**
     * The in-park and out-park alert ids keep camel case in "payReturn" and "noParking".
     * BICY_P_RIDING_OUTPARK_ALERT_RELOCATION_RESULT ends in "_result" rather than a click or
     * display suffix.
     */
    String BICY_P_RIDING_INPARK_ALERT_CONFIRM_CK = "bicy_p_riding_inpark_alert_confirm_ck";
    String BICY_P_RIDING_INPARK_ALERT_CANCEL_CK = "bicy_p_riding_inpark_alert_cancel_ck";
    String BICY_P_RIDING_NOPARKING_ALERT_NEAREST_CK = "bicy_p_riding_noParking_alert_nearest_ck";
    String BICY_P_RIDING_OUTPARK_ALERT_SW = "bicy_p_riding_outpark_alert_sw";
    String BICY_P_RIDING_OUTPARK_ALERT_NEAREST_CK = "bicy_p_riding_outpark_alert_nearest_ck";
    String BICY_P_RIDING_OUTPARK_ALERT_PAYRETURN_CK = "bicy_p_riding_outpark_alert_payReturn_ck";
    String BICY_P_RIDING_PAYRETURN_ALERT_APPEAL_CK = "bicy_p_riding_payReturn_alert_appeal_ck";
    String BICY_P_RIDING_PAYRETURN_ALERT_CONFIRM_CK = "bicy_p_riding_payReturn_alert_confirm_ck";
    String BICY_P_RIDING_PAYRETURN_ALERT_CONFIRM_SW = "bicy_p_riding_payReturn_alert_confirm_sw";
    String BICY_P_RIDING_OUTPARK_ALERT_RELOCATION_CK = "bicy_p_riding_outpark_alert_relocation_ck";
    String BICY_P_RIDING_OUTPARK_ALERT_RELOCATION_RESULT = "bicy_p_riding_outpark_alert_relocation_result";

    /**
     * BICY_P_SCANUL_MAP_SCALING_CK's value has a capital S in "Scaling", while the click and drag
     * values beside it are all lowercase.
     */
    String BICY_P_SCANUL_MAP_CLICK_CK = "bicy_p_scanul_map_click_ck";
    String BICY_P_SCANUL_MAP_DRAG_CK = "bicy_p_scanul_map_drag_ck";
    String BICY_P_SCANUL_MAP_SCALING_CK = "bicy_p_scanul_map_Scaling_ck";
    String BICY_P_RIDING_OUTRECONFIRMCARD_SW = "bicy_p_riding_outreconfirmcard_sw";
    String BICY_P_RIDING_OUTRECONFIRMCLOSE_CK = "bicy_p_riding_outreconfirmclose_ck";

    /**
     * Both cancelConfirm values keep a capital C and end in "_cancel" or "_scan" rather than
     * "_ck".
     */
    String BICY_P_RESERVE_CANCELCONFIRM_CANCEL = "bicy_p_reserve_cancelConfirm_cancel";
    String BICY_P_RESERVE_CANCELCONFIRM_SCAN = "bicy_p_reserve_cancelConfirm_scan";

    String BICY_P_SEARCH_CANCEL_CK = "bicy_p_search_cancel_ck";
    String BICY_P_SEARCH_NOSPOT_SW = "bicy_p_search_nospot_sw";
    String BICY_P_SEARCH_SEARCH_SW = "bicy_p_search_search_sw";
    String BICY_P_SEARCH_SPOT_CK = "bicy_p_search_spot_ck";
    String BICY_P_SEARCH_SPOTPIC_CK = "bicy_p_search_spotpic_ck";
    /**
     * The two search-unlock values capitalize "Unlock", unlike the other lowercase
     * "bicy_p_search_" values in this group.
     */
    String BICY_P_SEARCH_UNLOCK_CK = "bicy_p_search_Unlock_ck";
    String BICY_P_SEARCH_UNLOCK_SW = "bicy_p_search_Unlock_sw";

    // 自定义埋点公共key
    interface KEY {
        String TYPE = "type";
        String REASON = "reason";
        String BIZ_TYPE = "business_type";
    }

    // SD测试任务详情
    interface TaskDetails {
        /**
         * The task-detail values begin with "SDtest_" and use mixed case. No other value in the
         * file uses this prefix, so they stay separate from the "bicy_" families.
         */
        String HOME_SHOW = "SDtest_taskdetail_homeshow";
        String MAP_DRAG = "SDtest_taskdetail_mapdrag";
        String POINT_CLICK = "SDtest_taskdetail_pointclick";
        String SCAN_CODE = "SDtest_taskdetail_scancode";
    }

    interface Login {
        /**
         * The Login ids are read as EventId.Login.X. The manual-review verify id
         * BICY_P_VERIFY_MANUALREVIEW_SW is top-level, not in this interface.
         */
        String BICY_P_VERIFY_SW = "bicy_p_verify_sw";
        String BICY_P_VERIFY_FAIL_SW = "bicy_p_verify_fail_sw";
        String BICY_P_VERIFY_SUCCESS_SW = "bicy_p_verify_success_sw";
        String BICY_P_VERIFY_VERIFY_CK = "bicy_p_verify_verify_ck";

        /**
         * 短信验证码登录结果
         */
        String BICY_P_LOGIN_LOGINCODE_RESULT = "bicy_p_login_logincode_result";
        /**
         * 登录入口点击次数
         */
        String BICY_P_LOGIN_TEL_CK = "bicy_p_login_tel_ck";
        /**
         * 登录结果
         */
        String BICY_P_LOGIN_TEL_RESULT = "bicy_p_login_tel_result";

        String BICY_P_LOGIN_REGISTER_SW = "bicy_p_login_register_sw";

        String BICY_P_LOGIN_LOGINCODE_SW = "bicy_p_login_logincode_sw";

        /**
         * These two dev ids end in "_not_fetch" and use the "bicy_p_dev_" prefix, the same prefix
         * as the other dev ids in the file.
         */
        String BICY_P_DEV_NEW_USER_LOGIN_APOLLO_NOT_FETCH = "bicy_p_dev_new_user_login_apollo_not_fetch";
        String BICY_P_DEV_LOGIN_BULLETIN_APOLLO_NOT_FETCH = "bicy_p_dev_login_bulletin_apollo_not_fetch";
    }

    /**
     * 扫码
     */
    interface Scan {
        /**
         * The Scan values mix "scan_", "scanul_" and camel-case "scanulNew_" stems.
         * BICY_P_SCANUL_BIKE_STATUS has no _sw or _ck ending.
         */
        String BICY_P_SCAN_PAUSED = "bicy_p_scan_paused";
        String BICY_P_SCAN_BLUETOOTH_CK = "bicy_p_scan_bluetooth_ck";
        String BICY_P_SCAN_BLUETOOTH_SW = "bicy_p_scan_bluetooth_sw";
        String BICY_P_SCANUL_NUMBERUL_CK = "bicy_p_scanul_numberul_ck";
        String BICY_P_SCANUL_NUMBERUL_SW = "bicy_p_scanul_numberul_sw";
        String BICY_P_SCANUL_SW = "bicy_p_scanul_sw";
        String BICY_P_SCANUL_ASSURANCE_CONFIRM_CK = "bicy_p_scanul_assurance_confirm_ck";
        String BICY_P_SCANUL_ASSURANCE_DETAILS_CK = "bicy_p_scanul_assurance_details_ck";
        String BICY_P_SCANUL_ASSURANCE_SW = "bicy_p_scanul_assurance_sw";
        String BICY_P_SCANUL_NORM_SW = "bicy_p_scanul_norm_sw";
        String BICY_P_SCANUL_ABNORM_SW = "bicy_p_scanul_abnorm_sw";
        String BICY_P_SCANUL_LOWPOWER_SW = "bicy_p_scanul_lowpower_sw";
        String BICY_P_SCANUL_NORM_LEAGUE_SW = "bicy_p_scanul_norm_league_sw";
        String BICY_P_SCANUL_NORM_LEAGUE_CK = "bicy_p_scanul_norm_league_ck";
        String BICY_P_SCANUL_BIKE_STATUS = "bicy_p_scanul_bike_status";

        String BICY_P_SCANULNEW_NORM_SW = "bicy_p_scanulNew_norm_sw";
        String BICY_P_SCANULNEW_CONF_CK = "bicy_p_scanulNew_conf_ck";

    }

    interface Blue {
        /**
         * The Blue ids pair succeed with fail for scan, connect, lock and unlock. The lock-only
         * scan and connect pairs further down are separate values from the generic
         * BICY_P_SCAN_SUCCEED and BICY_P_CONNECT_SUCCEED.
         */
        String BICY_P_SCAN_SUCCEED = "bicy_p_scan_succeed";
        String BICY_P_SCAN_FAIL = "bicy_p_scan_fail";
        String BICY_P_LOCK_PROCESS_START = "bicy_p_lock_process_start";
        String BICY_P_UNLOCK_PROCESS_START = "bicy_p_unlock_process_start";
        String BICY_P_LOCK_FAIL = "bicy_p_lock_fail";
        String BICY_P_UNLOCK_FAIL = "bicy_p_unlock_fail";
        String BICY_P_LOCK_SUCCEED = "bicy_p_lock_succeed";
        String BICY_P_UNLOCK_SUCCEED = "bicy_p_unlock_succeed";
        String BICY_P_CONNECT_SUCCEED = "bicy_p_connect_succeed";
        String BICY_P_CONNECT_FAIL = "bicy_p_connect_fail";

        /**
         * The two pre-scan start values differ only by "lock" versus "unlock". Both end in
         * "_start", like the process-start values above.
         */
        String BICY_P_LOCK_PRE_SCAN_START = "bicy_p_lock_pre_scan_start";
        String BICY_P_UNLOCK_PRE_SCAN_START = "bicy_p_unlock_pre_scan_start";

        String BICY_P_LOCK_SCAN_SUCCEED = "bicy_p_lock_scan_succeed";
        String BICY_P_LOCK_SCAN_FAIL = "bicy_p_lock_scan_fail";
        String BICY_P_LOCK_CONNECT_SUCCEED = "bicy_p_lock_connect_succeed";
        String BICY_P_LOCK_CONNECT_FAIL = "bicy_p_lock_connect_fail";


        //车辆协助连接
        String BICY_P_ASSIST_REPORT_START = "bicy_p_assist_report_start";
        String BICY_P_ASSIST_REPORT_SUCCESS = "bicy_p_assist_report_success";
        String BICY_P_ASSIST_REPORT_FAIL = "bicy_p_assist_report_fail";

    }

    /**
     * 解锁页
     */
    interface Unlock {
        /**
         * Besides unlock-page ids, this interface holds the settings and scan license clicks and
         * the account-close click. The account-close value "bicy_p_user_manage_ck" shares no word
         * with its name beyond the prefix.
         */
        String BICY_P_UNLOCK_SW = "bicy_p_unlock_sw";
        String BICY_P_OUTSIDEUNLOCK_SW = "bicy_p_outsideunlock_sw";
        String BICY_P_UNLOCK_REPAIR_CK = "bicy_p_unlock_repair_ck";
        String BICY_P_UNLOCKING_SW = "bicy_p_unlocking_sw";
        String BICY_P_UNLOCKING_CK = "bicy_p_unlocking_ck";
        // 设置-营业执照
        String BICY_P_SETTING_LICENSE_CK = "bicy_p_setting_license_ck";
        //扫码-营业执照
        String BICY_P_SCANUL_LICENSE_CK = "bicy_p_scanul_license_ck";
        //设置-账户注销
        String BICY_P_SETTING_CLOSE_ACCOUNT_CK = "bicy_p_user_manage_ck";
        String BICY_P_DEV_UNLOCK_OUT_REGION = "bicy_p_dev_unlock_out_region";
        /**
         * This value equals the top-level BICY_P_DEV_CONFIRM_UNLOCK value plus "_sw", so the two
         * constants report different events.
         */
        String BICY_P_DEV_CONFIRM_UNLOCK_SW = "bicy_p_dev_confirm_unlock_sw";

    }

    /**
     * 搜索
     */
    interface Search {
        //扫码后的首页
        String BICY_P_SCANSEARCHRESULT_HOME_SW = "bicy_p_scanSearchResult_home_sw";
        String BICY_P_SCANSEARCHRESULT_RULE_CK = "bicy_p_scanSearchResult_rule_ck";
        /**
         * The searchResult values here keep camel case. BICY_P_SEARCHRESULT_MAP_DRAG ends without
         * a click suffix, unlike Home.BICY_P_HOME_MAP_DRAG_CK.
         */
        String BICY_P_SEARCH_DESTINATION_CK = "bicy_p_search_destination_ck";
        String BICY_P_SEARCHRESULT_SW = "bicy_p_searchResult_sw";
        String BICY_P_SEARCHRESULT_MAP_DRAG = "bicy_p_searchResult_map_drag";
        //搜索结果页时长
        String BICY_P_SEARCHRESULT_DURATION_SW = "bicy_p_searchResult_duration_sw";
        String BICY_P_SEARCHINTRO_INTRO_CK = "bicy_p_searchIntro_intro_ck";

    }

    interface Book {

        String BICY_P_RESERVE_CANCEL_CK = "bicy_p_reserve_cancel_ck";
        String BICY_P_RESERVE_RING_CK = "bicy_p_reserve_ring_ck";
        String BICY_P_RESERVE_SW = "bicy_p_reserve_sw";

    }

    interface WaitLocation {
        /**
         * The value keeps "WaitLocation" in camel case inside an otherwise lowercase id.
         */
        String BICY_P_WAIT_LOCATION_SW = "bicy_p_WaitLocation_sw";
    }

    interface Research {
        /**
         * All three Research values end in "_research" rather than a display or click suffix.
         */
        String BICY_P_LAUNCH_REQUEST_PERMISSION_CUMTOM_DIALOG_RESEARCH = "bicy_p_launch_request_permission_cumtom_dialog_research";
        String BICY_P_CERT_INFO_RESEARCH = "bicy_p_cert_info_research";
        String BICY_P_REPEAT_LAUNCH_RESEARCH = "bicy_p_repeat_launch_research";
    }

    interface Home {
        /**
         * The two permission-request values have no "_p_" segment, unlike the other Home ids,
         * which begin "bicy_p_home_".
         */
        String BICY_PERMISSIONREQUEST_CK = "bicy_permissionrequest_ck";
        String BICY_PERMISSIONREQUEST_SW = "bicy_permissionrequest_sw";

        String BICY_P_HOME_PARKING_CK = "bicy_p_home_parking_ck";

        String BICY_P_HOME_ALERT_RESERVE_SW = "bicy_p_home_alert_reserve_sw";
        String BICY_P_HOME_ALERT_RESERVE_CONFIRM = "bicy_p_home_alert_reserve_confirm";
        String BICY_P_HOME_ALERT_RESERVE_CANCEL = "bicy_p_home_alert_reserve_cancel";
        String BICY_P_HOME_CONDUCT_DOWN_CK = "bicy_p_home_conduct_down_ck";
        String BICY_P_HOME_CONDUCT_DOWN_SW = "bicy_p_home_conduct_down_sw";

        /**
         * The bookBubble values keep a capital B. The names flatten the casing to BOOKBUBBLE.
         */
        String BICY_P_HOME_BOOKBUBBLE_SW = "bicy_p_home_bookBubble_sw";
        String BICY_P_HOME_BOOKBUBBLE_CK = "bicy_p_home_bookBubble_ck";

        String BICY_P_HOME_MAP_DRAG = "bicy_p_home_map_drag";
        String BICY_P_HOME_MAP_DRAG_CK = "bicy_p_home_map_drag_ck";
        String BICY_P_HOME_RECOVER = "bicy_p_home_recover";

        String BICY_P_HOME_WINDOW_CK = "bicy_p_home_window_ck";
        String BICY_P_HOME_WINDOW_SW = "bicy_p_home_window_sw";

        String BICY_P_HOME_OPEN_SW = "bicy_p_home_open_sw";
        String BICY_P_HOME_TAB_CK = "bicy_p_home_tab_ck";

        /**
         * The bike-card result value ends in "_result", while the reserve and fee entries beside
         * it are clicks.
         */
        String BICY_P_HOME_BIKECARD_RESERVE_RESULT = "bicy_p_home_bikecard_reserve_result";
        String BICY_P_HOME_BIKECARD_RESERVE_CK = "bicy_p_home_bikecard_reserve_ck";
        String BICY_P_HOME_BIKECARD_FEE_CK = "bicy_p_home_bikecard_fee_ck";


    }

    interface Finish {
        String BICY_P_PAY_OVER_BANNER_SW = "bicy_p_pay_over_banner_sw";
        String BICY_P_PAY_OVER_BANNER_CK = "bicy_p_pay_over_banner_ck";
        String BICY_P_PAY_OVER_BONUS_CK = "bicy_p_pay_over_bonus_ck";
        /**
         * 结束页展示
         */
        String BICY_P_PAY_OVER_SW = "bicy_p_pay_over_sw";

        String BICY_P_PAY_OVER_PACKET_CK = "bicy_p_pay_over_packet_ck";

        String BICY_P_PAY_OVER_PACKET_SW = "bicy_p_pay_over_packet_sw";

        String BICY_P_PAY_OVER_BREAKDOWN_LEVEL_CK = "bicy_p_pay_over_breakdown_level_ck";
        String BICY_P_PAY_OVER_BONUS_SW = "bicy_p_pay_over_bonus_sw";
        String BICY_P_PAY_OVER_BREAKDOWN_LEVELGOOD_SW = "bicy_p_pay_over_breakdown_levelgood_sw";
        /**
         * This value is upper case and identical to the constant name. Because matching is
         * case-sensitive, a lowercase copy would be a different id.
         */
        String BICY_P_PAY_APPEAL_CK = "BICY_P_PAY_APPEAL_CK";

        String BICY_BIKE_P_PAY_OVER_BANNER_SW = "bicy_bike_p_pay_over_banner_sw";

        String BICY_BIKE_P_PAY_OVER_BANNER_CK = "bicy_bike_p_pay_over_banner_ck";
        /**
         * BICY_P_END_SW uses the short "bicy_p_end_" stem rather than "bicy_p_pay_over_", which
         * the other end-page ids in this interface share.
         */
        String BICY_P_END_SW = "bicy_p_end_sw";

    }

    /**
     * 骑行页
     */
    interface Riding {

        String BICY_P_RIDING_SW = "bicy_p_riding_sw";

        String BICY_P_RIDING_MAP_DRAG = "bicy_p_riding_map_drag";

        String BICY_P_RIDING_REPAIR_CK = "bicy_p_riding_repair_ck";
        // 锁车异常
        String BICY_P_LOCK_ANOMALY_POPUP_SW = "bicy_p_riding_lockAnomaly_popup_sw";
        /**
         * The popup and plain lock-anomaly values include "riding_", but the DETAIL values below
         * start "bicy_p_lockAnomaly_". Names beginning BICY_P_LOCK_ANOMALY do not show this
         * difference.
         */
        String BICY_P_LOCK_ANOMALY_POPUP_CK = "bicy_p_riding_lockAnomaly_popup_ck";

        // 锁车异常
        String BICY_P_LOCK_ANOMALY_CK = "bicy_p_riding_lockAnomaly_ck";
        String BICY_P_LOCK_ANOMALY_DETAIL_SW = "bicy_p_lockAnomaly_detail_sw";
        String BICY_P_LOCK_ANOMALY_DETAIL_CK = "bicy_p_lockAnomaly_detail_ck";

        String BICY_P_RIDING_LOCK_OPEN_SW = "bicy_p_riding_lockopen_sw";
        /**
         * The names say LOCK_OPEN, while the values use the joined "lockopen".
         */
        String BICY_P_RIDING_LOCK_OPEN_CK = "bicy_p_riding_lockopen_ck";


    }

    //用于监控计费调整
    interface DispatchFee {
        /**
         * The value keeps "DispatchFeeReduce" in camel case with a leading capital.
         */
        String BICY_P_DISPATCH_FEE_REDUCE_SW = "bicy_p_DispatchFeeReduce_sw";
    }

    interface SideMenu {
        /**
         * This single click id is reached as EventId.SideMenu.BICY_P_USER_CONDUCT_CK. Its value
         * shares the "bicy_p_user_" stem with the top-level user clicks.
         */
        String BICY_P_USER_CONDUCT_CK = "bicy_p_user_conduct_ck";
    }

    /**
     * 支付
     */
    interface Pay {
        String BICY_P_PAY_CARDCHOOSE_CK = "bicy_p_pay_cardchoose_ck";
        /**
         * The names spell BANER, but the values spell "banner". The two PAY_SCENE names below
         * carry a segment their values omit, and their values read "bicy_p_dev_pay_scene_".
         */
        String BICY_P_PAY_CONFIRM_BANER_CK = "bicy_p_pay_confirm_banner_ck";
        String BICY_P_PAY_CONFIRM_BANER_SW = "bicy_p_pay_confirm_banner_sw";
        String BICY_BIKE_P_PAY_CONFIRM_BANER_SW = "bicy_bike_p_pay_confirm_banner_sw";
        String BICY_BIKE_P_PAY_CONFIRM_BANER_CK = "bicy_bike_p_pay_confirm_banner_ck";
        String BICY_P_DEV_DIDI_PAY_SCENE_CK = "bicy_p_dev_pay_scene_ck";
        String BICY_P_DEV_DIDI_PAY_SCENE_RESULT = "bicy_p_dev_pay_scene_result";
        String BICY_P_DEV_PAY_DEGRADE = "bicy_p_dev_pay_degrade";
    }

    /**
     * 钱包-免密支付
     */
    interface NoPwdPay {
        String BICY_P_DEV_WALLET_REQUEST_FAIL = "bicy_p_dev_wallet_request_fail";
        /**
         * The wallet payment settings use camel case ("paymentSet", "nonsecretSet",
         * "nonsecretAuthorize", "nonsecretCancel"). Copy them from here exactly.
         */
        String BICY_P_WALLET_PAYMENTSET_CK = "bicy_p_wallet_paymentSet_ck";
        String BICY_P_WALLET_NONSECRETSET_PAYWAY_CK = "bicy_p_wallet_nonsecretSet_payway_ck";
        String BICY_P_WALLET_NONSECRETSET_UNGET_SW = "bicy_p_wallet_nonsecretSet_unget_sw";
        // 免密支付 开启“确认”客户同意
        String BICY_P_WALLET_NONSECRETAUTHORIZE_AGREE_CK = "bicy_p_wallet_nonsecretAuthorize_agree_ck";
        // 免密支付 开启“取消”客户拒绝
        String BICY_P_WALLET_NONSECRETAUTHORIZE_DISAGREE_CK = "bicy_p_wallet_nonsecretAuthorize_disagree_ck";
        // 免密支付 开启弹窗曝光
        String BICY_P_WALLET_NONSECRETAUTHORIZE_SW = "bicy_p_wallet_nonsecretAuthorize_sw";
        // 免密支付 关闭第一次点击“设置”
        String BICY_P_WALLET_NONSECRETSET_FIRST_ALERT_CK = "bicy_p_wallet_nonsecretSet_first_alert_ck";
        // 免密支付 关闭“取消”弹窗点击
        String BICY_P_WALLET_NONSECRETSET_CANCEL_ALERT_CK = "bicy_p_wallet_nonsecretSet_cancel_alert_ck";
        // 免密支付 关闭“关闭”客户同意
        String BICY_P_WALLET_NONSECRETCANCEL_AGREE_CK = "bicy_p_wallet_nonsecretCancel_agree_ck";
        // 免密支付 关闭“取消”客户拒绝
        String BICY_P_WALLET_NONSECRETCANCEL_DISAGREE_CK = "bicy_p_wallet_nonsecretCancel_disagree_ck";
        // 免密支付 关闭弹窗曝光
        String BICY_P_WALLET_NONSECRETCANCEL_SW = "bicy_p_wallet_nonsecretCancel_sw";
    }

    interface Deposit {
        /**
         * This is the only Deposit id. Its value extends the top-level BICY_P_DEPOSIT_PAYWAY_CK
         * value with "_success" before the "_ck".
         */
        String BICY_P_DEPOSIT_PAYWAY_SUCCESS_CK = "bicy_p_deposit_payway_success_ck";
    }

    interface Update {
        // 更新操作
        String BICY_P_UPDATE_QUERY_SUCCESS = "bicy_p_update_query_success";
        /**
         * The update flow has success and fail values for query and for download, plus a download
         * start. The install dialog has one display id and two click ids.
         */
        String BICY_P_UPDATE_QUERY_FAIL = "bicy_p_update_query_fail";
        String BICY_P_UPDATE_INSTALL_DIALOG_SW = "bicy_p_update_install_dialog_sw";
        String BICY_P_UPDATE_INSTALL_DIALOG_CANCEL_CK = "bicy_p_update_install_dialog_cancel_ck";
        String BICY_P_UPDATE_INSTALL_DIALOG_CK = "bicy_p_update_install_dialog_ck";
        String BICY_P_UPDATE_DOWNLOAD_START = "bicy_p_update_download_start";
        String BICY_P_UPDATE_DOWNLOAD_FAIL = "bicy_p_update_download_fail";
        String BICY_P_UPDATE_DOWNLOAD_SUCCESS = "bicy_p_update_download_success";
    }

}
