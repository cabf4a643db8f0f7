/*
 * Builds and sends analytics trace events for the ebike flows, and holds the event-name strings
 * those events use. Callers get a Builder from any of three static factories (Builder, event, a).
 * Each factory wraps a RideTrace event builder created with the given name. Parameters are chained
 * through addParams or its put aliases, and then send (or a) fires the event. send first asks the
 * user info service whether the user is a visitor and drops the event if so. The nested classes
 * group name constants by screen or flow, and Bluetooth also holds mutable static long fields
 * shared by every caller.
 */
package com.didi.bike.ebike.constant;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.ride.biz.RideTrace;

public class BHTrace {
    /**
     * Shares its name with the nested class. Java keeps method and type names apart, so
     * BHTrace.Builder("x") calls this method, while BHTrace.Builder in a type position names the
     * class. Every call returns a new builder; nothing is cached or reused between events.
     */
    public static Builder Builder(String name) {
        return new Builder(name);
    }

    /**
     * Same result as Builder(name): a new wrapper around a new RideTrace builder for that name,
     * e.g. BHTrace.event(BHTrace.Home.SCAN_CK).send(context).
     */
    public static Builder event(String name) {
        return new Builder(name);
    }

    /**
     * Third alias with identical behaviour. It pairs with the a(Context) method on the builder, so
     * a chain can read BHTrace.a(name).a(context).
     */
    public static Builder a(String name) {
        return new Builder(name);
    }

    /**
     * A thin adapter over the RideTrace builder. Every parameter is forwarded unchanged, and its
     * only logic of its own is the visitor check in send.
     */
    public static class Builder {
        /**
         * Created once in the constructor and final, so one Builder always traces exactly one
         * event name. It is never exposed, so the only way to fire it is through send.
         */
        private final RideTrace.EventBuilder mInner;

        /**
         * Package-private, so code outside com.didi.bike.ebike.constant must go through the static
         * factories to get a builder.
         */
        Builder(String name) {
            mInner = RideTrace.newBuilder(name);
        }

        /**
         * Returns this rather than whatever the inner builder returns. The chain therefore stays
         * on this wrapper, and the final call goes through send and its visitor check instead of
         * straight to the RideTrace builder. Keys are passed through as given; how a repeated key
         * is merged is left to the RideTrace builder.
         */
        public Builder addParams(String key, String value) {
            mInner.addParams(key, value);
            return this;
        }

        /**
         * Overloads are chosen by the argument's static type. For example, put("n", 3) resolves to
         * the int version, 3L to long, and a float such as 3.0f widens to the double version.
         */
        public Builder addParams(String key, boolean value) {
            mInner.addParams(key, value);
            return this;
        }

        public Builder addParams(String key, int value) {
            mInner.addParams(key, value);
            return this;
        }

        /**
         * Kept separate from the int overload so that long values such as durations are not
         * narrowed before reaching the inner builder.
         */
        public Builder addParams(String key, long value) {
            mInner.addParams(key, value);
            return this;
        }

        public Builder addParams(String key, double value) {
            mInner.addParams(key, value);
            return this;
        }

        /**
         * Each put is a pure alias that delegates to the matching addParams. A change made in
         * addParams therefore applies to both spellings.
         */
        public Builder put(String key, String value) {
            return addParams(key, value);
        }

        public Builder put(String key, boolean value) {
            return addParams(key, value);
        }

        public Builder put(String key, int value) {
            return addParams(key, value);
        }

        public Builder put(String key, long value) {
            return addParams(key, value);
        }

        public Builder put(String key, double value) {
            return addParams(key, value);
        }

        /**
         * Equivalent to send(context), so the visitor check applies here too.
         */
        public void a(Context context) {
            send(context);
        }

        // Visitors are not tracked.
        public void send(Context context) {
            // The visitor state is read when send is called, not when the builder is made. A
            // builder created earlier is therefore judged by the user's state at the moment of
            // sending. The context argument is not used in this method, because the inner send
            // takes no arguments.
            if (AmmoxBizService.getUserInfoService().isVisitor()) {
                // Returning here means mInner.send never runs, and the event with all its
                // parameters is discarded.
                return;
            }
            // Reached only for non-visitors.
            mInner.send();
        }
    }

    /**
     * Event names for the home screen. They are passed as the name argument to the factories.
     */
    public static class Home {
        public static final String EBIKE_P_HOME_SEARCH_CK = "ebike_p_home_search_ck";
        public static final String BANNER_CREDIT_CK = "ebike_p_home_infoCredit_ck";
        public static final String BANNER_BIKE_CARD_CK = "ebike_p_home_cardEbike_ck";
        public static final String BANNER_AREA_CK = "ebike_p_home_infoArea_ck";
        public static final String INTRO_KNOW_CK = "ebike_p_home_introKnow_ck";
        public static final String EBIKE_P_HOME_MAP_DRAG = "ebike_p_home_map_drag";
        public static final String EBIKE_P_HOME_RECOVER = "ebike_p_home_recover";
        public static final String WINDOW_INFO_NO_BIKE_CK = "ebike_p_home_none_sw";
        public static final String RESET_CK = "ebike_p_home_reset_ck";
        public static final String TAB_CK = "ebike_p_home_ebike_ck";
        public static final String PARK_CK = "ebike_p_home_park_ck";
        public static final String SCAN_CK = "ebike_p_home_scan_ck";
        public static final String DEPOSIT_CK = "ebike_p_home_deposit_ck";
        public static final String EBIKE_P_OUT_SCAN = "ebike_p_out_scan";
        /**
         * Holds the same string as Scan.SCAN_RESULT_EMPTY_BIKE_ID. Events sent with either
         * constant carry the same name.
         */
        public static final String EBIKE_DEV_UNLOCK_EMPTY_BIKEID = "ebike_dev_unlock_empty_bikeid";
        public static final String EBIKE_P_HOME_BIKE_CK = "ebike_p_home_bike_ck";
        public static final String EBIKE_P_HOME_CARDEBIKE_RING_CK = "ebike_p_home_cardEbike_ring_ck";
        public static final String EBIKE_P_HOME_INFOAREA_WRITING_CK = "ebike_p_home_infoArea_writing_ck";
        public static final String EBIKE_P_HOME_INFOAREA_WRITING_SW = "ebike_p_home_infoArea_writing_sw";

    }

    /**
     * Event names for the scan screen, the manual number entry screen and the scan result screen.
     */
    public static class Scan {
        public static final String FAIL_DIALOG_SW = "ebike_p_scan_failScan_sw";
        public static final String LIGHT_CK = "ebike_p_scan_light_ck";
        public static final String SCAN_MANUAL_INPUT_CK = "ebike_p_scan_num_ck";
        public static final String SCAN_RECOGNIZE_BH_URL_SW = "ebike_p_scan_rb_sw";
        public static final String EBIKE_P_SCAN_RB_RESULT_SW = "ebike_p_scan_rb_result_sw";
        public static final String FAIL_DIALOG_BIKE_SW = "ebike_p_scan_failBike_sw";
        public static final String FAIL_DIALOG_BIKE_CONFIRM_CK = "ebike_p_scan_bikeUse_ck";
        public static final String FAIL_DIALOG_BIKE_CANCEL_CK = "ebike_p_scan_bikeCancel_ck";
        public static final String SCAN_RESULT_CHARGE_RULE_CK = "ebike_p_scanResult_feeList_ck";
        public static final String EBIKE_P_SCANUL_LICENSE_CK = "ebike_p_scanul_license_ck";
        public static final String EBIKE_P_SCANUL_BIKE_STATUS = "ebike_p_scanul_bike_status";

        /**
         * These names use a different middle segment from the scan-page names above. The string is
         * sent exactly as written; no prefix is added here.
         */
        public static final String SCAN_MANUAL_INPUT_FINISH_CK = "ebike_p_num_num_ck";
        public static final String SCAN_MANUAL_INPUT_LIGHT_CK = "ebike_p_num_light_ck";

        public static final String SCAN_RESULT_SUCCESS_SW = "ebike_p_scanResult_success_sw";
        public static final String SCAN_RESULT_SUCCESS_CONFIRM_CK = "ebike_p_scanResult_confirm_ck";
        /**
         * The casing differs from its neighbours ("scanresult" here, "scanResult" elsewhere). No
         * case normalisation happens in this class, so the string is sent exactly as written.
         */
        public static final String SCAN_RESULT_FAIL_POWER_SW = "ebike_p_scanresult_failPower_sw";
        public static final String SCAN_RESULT_FAIL_USING_SW = "ebike_p_scanResult_failUsing_sw";
        public static final String SCAN_RESULT_FAIL_REPAIR_SW = "ebike_p_scanResult_failRepair_sw";
        public static final String SCAN_RESULT_FAIL_FAR_SW = "ebike_p_scanresult_failFar_sw";
        public static final String SCAN_RESULT_FAIL_UNFINISH_SW = "ebike_p_scanResult_failUnfinish_sw";
        public static final String SCAN_RESULT_FAIL_UNPAY_SW = "ebike_p_scanResult_failUnpay_sw";
        public static final String SCAN_RESULT_FAIL_ACCOUNT_SW = "ebike_p_scanResult_failAccount_sw";
        public static final String SCAN_RESULT_FAIL_CITY_SW = "ebike_p_scanResult_failCity_sw";
        public static final String SCAN_RESULT_FAIL_UNFINISH_CONFIRM_CK = "ebike_p_scanResult_unfinishCheck_ck";
        public static final String SCAN_RESULT_FAIL_UNPAY_CONFIRM_CK = "ebike_p_scanResult_unpayCheck_ck";
        /**
         * Same value as Home.EBIKE_DEV_UNLOCK_EMPTY_BIKEID. Changing one without the other would
         * split what is now a single event name.
         */
        public static final String SCAN_RESULT_EMPTY_BIKE_ID = "ebike_dev_unlock_empty_bikeid";
    }

    /**
     * Names for the Bluetooth prompts during unlocking.
     */
    public static class Unlocking {
        public static final String BLUETOOTH_SW = "ebike_p_unlocking_blu_sw";
        public static final String BLUETOOTH_CK = "ebike_p_unlocking_blu_ck";
    }

    /**
     * Names for the unlock and unlock-failure screens.
     */
    public static class Unlock {
        public static final String CUSTOM_SERVICE_CK = "ebike_p_unlock_customService_ck";
        public static final String REPAIR_CK = "ebike_p_unlock_repair_ck";
        public static final String RESET_CK = "ebike_p_unlock_reset_ck";
        public static final String UNLOCK_FAIL_SW = "ebike_p_unlockFail_fail_sw";
        public static final String UNLOCK_FAIL_CUSTOM_SERVICE_CK = "ebike_p_unlockfail_customService_ck";
        public static final String UNLOCK_FAIL_REPAIR_CK = "ebike_p_unlockfail_repair_ck";
        public static final String EBIKE_P_UNLOCK_RESULT = "ebike_p_unlock_result";
        public static final String EBIKE_P_UNLOCKING_SW = "ebike_p_unlocking_sw";
        public static final String EBIKE_P_OUTSIDEUNLOCK_SW = "ebike_p_outsideunlock_sw";
        /**
         * These two carry a scanResult-style name but are grouped under Unlock. Callers must
         * reference them through this class.
         */
        public static final String EBIKE_P_SCANRESULT_SUCCESS_LEAGUE_SW = "ebike_p_scanResult_success_league_sw";
        public static final String EBIKE_P_SCANRESULT_SUCCESS_LEAGUE_CK = "ebike_p_scanResult_success_league_ck";
    }

    /**
     * The class name is referenced by this spelling, so renaming it means updating every caller.
     */
    public static class EndSerivce {
        public static final String END_DISPATCH_FEE_SW = "ebike_p_orderEnd_dispatchFee_sw";
        public static final String END_DISPATCH_FEE_CUSTOM_SERVICE_CK = "ebike_p_orderEnd_dispaFeeCustomService_ck";
        public static final String END_DISPATCH_FEE_CONFIRM_CK = "ebike_p_orderEnd_dispaFeeConfirm_ck";
        public static final String END_PAYING_COUPON_CK = "ebike_p_orderEnd_Coupon_ck";
        public static final String END_PAYING_REPAIR_CK = "ebike_p_orderEnd_repair_ck";
        public static final String END_PAYING_CUSTOM_SERVICE_CK = "ebike_p_orderEnd_customService_ck";
        public static final String END_PAYING_CONFIRM_CK = "ebike_p_orderEnd_PayConfirm_ck";
        public static final String END_PAYING_FEE_DETAIL_CK = "ebike_p_orderEnd_feeList_ck";
        public static final String END_PAY_FAIL_SW = "ebike_p_orderEnd_failPay_sw";


        public static final String END_PAYED_CUSTOM_SERVICE_CK = "ebike_p_orderPayed_customService_ck";
        public static final String END_PAYED_REPAIR_CK = "ebike_p_orderPayed_repair_ck";
        public static final String END_PAYED_FEE_DETAIL_CK = "ebike_p_orderPayed_feeList_ck";
        public static final String EBIKE_P_ORDERPAYED_SW = "ebike_p_orderPayed_sw";

        public static final String EBIKE_P_PAY_QUESTIONBASED_EVALUATE_SW = "ebike_p_pay_questionbased_evaluate_sw";
        public static final String EBIKE_P_PAY_QUESTIONBASED_EVALUATE_CK = "ebike_p_pay_questionbased_evaluate_ck";
    }

    /**
     * Names for the riding screen: banners, return flows inside and outside parking areas, map
     * dragging and walking navigation.
     */
    public static class Ridding {
        public static final String CUSTOM_SERVICE_CK = "ebike_p_riding_customService_ck";
        public static final String REPAIR_CK = "ebike_p_riding_repair_ck";
        public static final String RESET_CK = "ebike_p_riding_reset_ck";
        public static final String FEE_INFO_CK = "ebike_p_riding_feeList_ck";
        public static final String INSURANCE_CK = "ebike_p_riding_insurance_ck";

        public static final String BANNER_OUT_AREA_SW = "ebike_p_riding_infoOutArea_sw";
        public static final String BANNER_OUT_AREA_CK = "ebike_p_riding_infoOutArea_ck";
        public static final String BANNER_SAFE_RIDDING_CK = "ebike_p_riding_infoSafe_ck";

        public static final String RETURN_CK = "ebike_p_riding_return_ck";
        public static final String RETURN_IN_PARK_SW = "ebike_p_riding_inPark_sw";
        public static final String RETURN_OUT_PARK_SW = "ebike_p_riding_outPark_sw";
        public static final String RETURN_OUT_AREA_SW = "ebike_p_riding_outArea_sw";
        public static final String RETURN_FAIL_PARK_SW = "ebike_p_riding_failPark_sw";

        public static final String RETURN_OUT_PARK_CANCEL_CK = "ebike_p_riding_outParkCancel_ck";
        public static final String RETURN_OUT_PARK_CONFIRM_CK = "ebike_p_riding_outParkConfirm_ck";
        public static final String RETURN_OUT_AREA_CANCEL_CK = "ebike_p_riding_outAreaCancel_ck";
        public static final String RETURN_OUT_AREA_CONFIRM_CK = "ebike_p_riding_outAreaConfirm_ck";
        public static final String RETURN_IN_PARK_CONFIRM_CK = "ebike_p_riding_inparkConfirm_ck";

        public static final String MAP_DRAG = "ebike_p_riding_map_drag";


        public static final String EBIKE_P_RIDING_NOTINPARK_SW = "ebike_p_riding_notInpark_sw";
        public static final String EBIKE_P_RIDING_NOTINPARK_PAYRETURN_CK = "ebike_p_riding_notInpark_payReturn_ck";
        public static final String EBIKE_P_RIDING_NOTINPARK_NEAREST_CK = "ebike_p_riding_notInpark_nearest_ck";
        public static final String EBIKE_P_RIDING_SW = "ebike_p_riding_sw";
        public static final String EBIKE_P_RIDING_ICONPARKING_CK = "ebike_p_riding_iconParking_ck";

        public static final String RETURN_PARKING_SPOT_CHECK_CK = "ebike_p_riding_outParkApply_ck";
        public static final String RETURN_OUT_AREA_CHECK_CK = "ebike_p_riding_outAreaApply_ck";

        /**
         * These two names use the dev segment, unlike the page names above them in this group.
         */
        public static final String EBIKE_DEV_WALK_NAV_START = "ebike_dev_walk_nav_start";
        public static final String EBIKE_DEV_WALK_NAV_RESULT = "ebike_dev_walk_nav_result";

        public static final String EBIKE_P_RIDING_PAYRETURN_CONFIRM_SW = "ebike_p_riding_payReturn_confirm_sw";
        public static final String EBIKE_P_RIDING_PAYRETURN_CONFIRM_CK = "ebike_p_riding_payReturn_confirm_ck";
    }

    /**
     * Names for credit authorisation, real-name identification and the credit result screens.
     */
    public static class Cert {
        public static final String AUTHORIZE_SESAME_CK = "ebike_p_credit_zhimaCredit_ck";
        public static final String AUTHORIZE_GET_INFO_ERROR_SW = "ebike_p_credit_unget_sw";
        public static final String AUTHORIZE_SESAME_LOW_SCORE_SW = "ebike_p_credit_lowerZhimaCredit_sw";
        /**
         * These two values use a different prefix from the rest of the group. The string is sent
         * as written, so the constant's group does not change the name.
         */
        public static final String AUTHORIZE_PAY_DEPOSIT_CK = "tech_qj_didi_credit_paydeposit_ck";
        public static final String AUTHORIZE_PAY_DEPOSIT_SW = "tech_qj_didi_credit_paydeposit_sw";
        public static final String AUTHORIZE_RETRY_CK = "ebike_p_credit_tryAgain_ck";
        public static final String AUTH_RESULT_AGREEMENT_PROTOCOL_CK = "ebike_p_creditComplete_agreementClick_ck";
        public static final String AUTH_RESULT_USE_EBIKE_CK = "ebike_p_creditComplete_useEbike_ck";
        public static final String AUTH_RESULT_AGREEMENT_UNSELECT_CK = "ebike_p_creditComplete_agreementTick_ck";
        public static final String IDENTIFY_INSURANCE_LINK_CK = "ebike_p_realname_insurance_ck";
        public static final String IDENTIFY_FAIL_AGE_SW = "ebike_p_realname_failAge_sw";
        public static final String IDENTIFY_FAIL_NOT_MATCH_SW = "ebike_p_realname_failNotMatch_sw";
        public static final String IDENTIFY_FAIL_OUT_OF_TIME_SW = "ebike_p_realname_failOutTime_sw";
        public static final String IDENTIFY_CONFIRM_CK = "ebike_p_realname_confirm_ck";
        public static final String IDENTIFY_FAIL_OVER_TIMES_SW = "ebike_p_realname_failOverTimes_sw";
        public static final String IDENTIFY_FAIL_WRONG_ID_SW = "ebike_p_realname_failWrongID_sw";
        public static final String AUTH_RESUTL_SESAME_AGREEMENT_UNSELECT_CK = "ebike_p_creditShow_agreementTick_ck";


        public static final String AUTH_RESULT_SESAME_CREDIT_SHOW_SW = "ebike_p_creditShow_creditShow_sw";
        public static final String AUTH_RESULT_SESAME_AGREEMENT_PROTOCOL_CK = "ebike_p_creditShow_agreementClick_ck";
        public static final String AUTH_RESULT_SESAME_USE_BIKE_CK = "ebike_p_creditShow_useEbike_ck";
        public static final String AUTH_RESULT_SESAME_AGE_PAGE_SW = "ebike_p_creditShow_failAge_sw";
        public static final String EBIKE_P_REALNAME_SW = "ebike_p_realname_sw";
        public static final String EBIKE_P_REALNAME_RESULT = "ebike_p_realname_result";
    }

    /**
     * Names for the Bluetooth unlock and lock steps, with a shared set of long fields below.
     */
    public static class Bluetooth {
        public final static String BT_UNLOCK_CONNECT_FAIL = "qj_didi_bluetooth_connect_fail_bt";
        public final static String BT_UNLOCK_CONNECT_START = "qj_didi_bluetooth_connect_start_bt";
        public final static String BT_UNLOCK_CONNECT_SUCCEED = "qj_didi_bluetooth_connect_succeed_bt";
        public final static String BT_UNLOCK_NOT_OPEN_BT = "qj_didi_bluetooth_not_open_bt";
        public final static String BT_UNLOCK_OPEN_LOCK_FAIL = "qj_didi_bluetooth_openlock_fail_bt";
        public final static String BT_UNLOCK_OPEN_LOCK_START = "qj_didi_bluetooth_openlock_start_bt";
        public final static String BT_UNLOCK_OPEN_LOCK_SUCCEED = "qj_didi_bluetooth_openlock_succeed_bt";
        public final static String BT_UNLOCK_SCAN_FAIL = "qj_didi_bluetooth_scan_fail_bt";
        public final static String BT_UNLOCK_SCAN_START = "qj_didi_bluetooth_scan_start_bt";
        public final static String BT_UNLOCK_SCAN_SUCCEED = "qj_didi_bluetooth_scan_succeed_bt";
        /**
         * The unlock constants end in _bt, and the lock constants that follow mostly add a lock
         * segment to the same pattern.
         */
        public final static String BT_UNLOCK_START = "qj_didi_bluetooth_unlock_process_start_bt";



        public final static String BT_LOCK_CONNECT_FAIL = "qj_didi_bluetooth_lock_connect_fail_bt";
        public final static String BT_LOCK_CONNECT_START = "qj_didi_bluetooth_lock_connect_start_bt";
        public final static String BT_LOCK_CONNECT_SUCCEED = "qj_didi_bluetooth_lock_connect_succeed_bt";
        /**
         * This value follows a different pattern from the other lock names beside it. The event is
         * sent with exactly this string.
         */
        public final static String BT_LOCK_OPEN_LOCK_FAIL = "ebike_close_bluetooth_openlock_fail";
        public final static String BT_LOCK_OPEN_LOCK_SUCCEED = "qj_didi_bluetooth_lock_succeed_bt";
        public final static String BT_LOCK_SCAN_FAIL = "qj_didi_bluetooth_lock_scan_fail_bt";
        public final static String BT_LOCK_SCAN_START = "qj_didi_bluetooth_lock_scan_start_bt";
        public final static String BT_LOCK_SCAN_SUCCEED = "qj_didi_bluetooth_lock_scan_succeed_bt";
        public final static String BT_LOCK_START = "qj_didi_bluetooth_lock_process_start_bt";


        /**
         * These are mutable statics that start at 0 and are not final. Every caller in the process
         * reads and writes the same values, and nothing in this class resets them, so a value
         * persists until some caller assigns it again.
         */
        public static long startTime = 0;
        public static long scanTime = 0;
        public static long connectTime = 0;
        public static long unlockTime = 0;
    }

    /**
     * Names for temporary locking and unlocking while riding.
     */
    public static class TempLock {
        public static final String EBIKE_P_RIDING_TEMP_CK = "ebike_p_riding_temp_ck";
        public static final String EBIKE_P_RIDING_TEMP_UNLOCK_CK = "ebike_p_riding_temp_unlock_ck";

        /**
         * The declaration wraps onto the next line, and the value is the string there. The
         * dev-prefixed names in this group pair with the two page names above.
         */
        public static final String EBIKE_DEV_RIDING_TEMP_LOCK_DURATION =
                "ebike_dev_riding_temp_lock_duration";
        public static final String EBIKE_DEV_RIDING_TEMP_LOCK_BLE_START =
                "ebike_dev_riding_temp_lock_ble_start";
        public static final String EBIKE_DEV_RIDING_TEMP_LOCK_BLE_SUCCESS =
                "ebike_dev_riding_temp_lock_ble_success";
        public static final String EBIKE_DEV_RIDING_TEMP_LOCK_FAIL =
                "ebike_dev_riding_temp_lock_fail";
        public static final String EBIKE_DEV_RIDING_TEMP_UNLOCK_DURATION =
                "ebike_dev_riding_temp_unlock_duration";
        public static final String EBIKE_DEV_RIDING_TEMP_UNLOCK_BLE_START =
                "ebike_dev_riding_temp_unlock_ble_start";
        public static final String EBIKE_DEV_RIDING_TEMP_UNLOCK_BLE_SUCCESS =
                "ebike_dev_riding_temp_unlock_ble_success";
        public static final String EBIKE_DEV_RIDING_TEMP_UNLOCK_FAIL =
                "ebike_dev_riding_temp_unlock_fail";

    }
}
