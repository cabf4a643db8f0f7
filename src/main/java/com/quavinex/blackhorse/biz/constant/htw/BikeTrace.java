/*
 * Sends analytics events through Omega: each helper creates a Builder for an event key, puts its
 * attributes and calls send, which adds the last known location, the current language and the
 * business type before passing the event to Omega.trackEvent. The nested holders group the
 * event-key strings by flow, and several add small helpers that attach one or two typed
 * attributes. Helpers that call attachOrderInfo also copy the current ride order's ids and lock
 * data into the event, plus its extra info when it exists. Every attribute passes through the
 * Builder's map, where a later put of the same key replaces an earlier one, so the keys that send
 * adds last win. The static phoneSystem field is shared state: the Bluetooth helpers fill it once
 * from the ROM version and reuse it while it is non-empty.
 */
package com.quavinex.blackhorse.biz.constant.htw;

import android.text.TextUtils;

import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTWOrderExtraInfo;
import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.quavinex.blackhorse.biz.router.RideRouter;
import com.didi.bike.utils.RomUtils;

import java.util.HashMap;
import java.util.Map;

public class BikeTrace {
    public static int mode;
    /**
     * Cached ROM version sent as user_phone_system. It starts empty, so the first Bluetooth helper
     * fills it from RomUtils.getRomVersion, and the lookup runs again on the next call if that
     * returned an empty value.
     */
    public static String phoneSystem = "";
    /**
     * The error type of the last location fix that failed, set by FetchBestLocationTask.
     */
    public static int lastLocationErrType;

    /**
     * Sends the event with only the attributes that send adds itself and no order data.
     */
    public static void track(String eventKey) {
        newBuilder(eventKey).send();
    }

    /**
     * Same as track, but first copies the current order's fields; with no active order the event
     * goes out exactly as track would send it.
     */
    public static void trackWithOrder(String eventKey) {
        Builder builder = newBuilder(eventKey);
        attachOrderInfo(builder);
        builder.send();
    }

    /**
     * Returns a builder that already carries order data and sends nothing, so the caller must add
     * its attributes and call send. A later put with a key attachOrderInfo already used, such as
     * lock_id, replaces the order's value.
     */
    public static Builder trackBuilder(String eventKey) {
        Builder builder = newBuilder(eventKey);
        attachOrderInfo(builder);
        return builder;
    }

    public static class CERT {
        public static final String certificationSw = "bike_certification_sw";
        public static final String certificationCk = "bike_certification_ck";
        public static final String certificationFinishSw = "bike_certification_finish_sw";
        public static final String certificationFinishCk = "bike_certification_finish_ck";
        public static final String didicertificationSw = "bike_didicertification_sw";
        public static final String didicertificationCk = "bike_didicertification_ck";
        public static final String didicertificationFinishSw = "bike_didicertification_finish_sw";
        public static final String didicertificationFinishCk = "bike_didicertification_finish_ck";
        public static final String didicertificationFail = "bike_didicertification_fail";
        public static final String didicertificationFailDetail = "bike_didicertification_fail_detail";
        public static final String didicertificationErrorSw = "bike_didicertification_error_sw";
        public static final String didicertificationErrorCk = "bike_didicertification_error_ck";
        public static final String didicertificationoSw = "bike_didicertificationo_sw";
        public static final String didicertificationoCk = "bike_didicertificationo_ck";
        public static final String safeLogoffCk = "bike_safe_logoff_ck";
        public static final String confirmationHangzhouSw = "bike_confirmation_hangzhou_sw";
        public static final String confirmationHangzhouCk = "bike_confirmation_hangzhou_ck";

        /**
         * Each helper here sends one int attribute as its decimal text, e.g. trackLevel(key, 3)
         * sends level="3"; none of them attach order info.
         */
        public static void trackCertStatus(String eventKey, int certStatus) {
            newBuilder(eventKey).put("certStatus", certStatus).send();
        }

        public static void trackType(String eventKey, int type) {
            newBuilder(eventKey).put("type", type).send();
        }

        public static void trackReason(String eventKey, int reason) {
            newBuilder(eventKey).put("reason", reason).send();
        }

        public static void trackLevel(String eventKey, int level) {
            newBuilder(eventKey).put("level", level).send();
        }
    }

    public static class Scan {
        public static final String smSucc = "bike_sm_succ";
        public static final String smFail = "bike_sm_fail";
        public static final String htwNobike = "bike_htw_nobike";
        public static final String htwUnopencity = "bike_htw_unopencity";
        public static final String enterCk = "bike_enter_ck";
        public static final String enterSw = "bike_enter_sw";

        /**
         * Sends the int as the decimal text of the type attribute, with no order data.
         */
        public static void trackType(String eventKey, int type) {
            newBuilder(eventKey).put("type", type).send();
        }
    }

    public static class OFO {
        public static final String scanOfoSw = "bike_scan_ofo_sw";
        public static final String ofoRepairCk = "bike_ofo_repair_ck";
    }

    public static class Spot {
        public static final String searchSpotSw = "bike_searchParkingSpot_sw";
        public static final String searchSpotCk = "bike_searchParkingSpot_ck";
        public static final String searchSpotResultCk = "bike_searchParkingSpot_result_ck";
    }

    public static class HOME {
        public static final String tabCk = "bike_tab_ck";
        public static final String homepageTipsSw = "bike_homepage_tips_sw";
        public static final String homepageTipsCk = "bike_homepage_tips_ck";
        public static final String homepageUltabCk = "bike_homepage_ultab_ck";
        public static final String noPositionError = "bike_no_position_error";
        public static final String homepageFrozenPopupSw = "bike_homepage_frozen_popup_sw";
        public static final String homepageFrozenPopupCk = "bike_homepage_frozen_popup_ck";
        public static final String homepageFeaturesCk = "bike_homepage_features_ck";
        public static final String homeRidingCardCk = "bike_home_riding_card_ck";
    }

    /**
     * Unlike the other holders, these keys carry no bike_ prefix.
     */
    public static class Session {
        public static final String unlockStart = "unlock_start";
        public static final String scanStart = "scan_start";
        public static final String scanResult = "scan_result";
        public static final String connectStart = "connect_start";
        public static final String connectResult = "connect_result";
        public static final String tokenResult = "token_result";
        public static final String openLockResult = "open_lock_result";
    }

    /**
     * Keys for the Bluetooth unlock steps; the result and time helpers below add order data and
     * user_phone_system, while trackConnectFail adds neither.
     */
    public static class Bluetooth {
        public static final String unlockProcessStart = "bike_bluetooth_unlock_process_start";

        public static final String scanStart = "bike_bluetooth_scan_start";

        public static final String scanSucceed = "bike_bluetooth_scan_succeed";

        public static final String scanFail = "bike_bluetooth_scan_fail";

        public static final String connectStart = "bike_bluetooth_connect_start";

        public static final String connectSucceed = "bike_bluetooth_connect_succeed";

        public static final String connectFail = "bike_bluetooth_connect_fail";

        public static final String openlockStart = "bike_bluetooth_openlock_start";

        public static final String openlockSucceed = "bike_bluetooth_openlock_succeed";

        public static final String gettokenSuccess = "bike_bluetooth_gettoken_success";

        public static final String gettokenFail = "bike_bluetooth_gettoken_fail";

        public static final String openlockFail = "bike_bluetooth_openlock_fail";

        public static final String openlockFailErrorCode = "bike_bluetooth_openlock_fail_error_code";

        public static final String closeOrder = "bike_bluetooth_close_order";

        public static final String keepAliveCloseOrder = "bike_bluetooth_keep_alive_close_order";

        public static final String assistReportSucceed = "bike_assist_report_succeed";

        public static final String prescanHit = "bike_bluetooth_prescan_hit";

        public static final String dirConnectStart = "bike_bluetooth_dir_connect_start";

        public static final String strategy = "bike_bluetooth_strategy";

        public static final String failReason = "bike_bluetooth_fail_reason";

        public static final String preScanFail = "bike_bluetooth_pre_scan_fail";

        public static final String getConnectDevice = "bike_bluetooth_get_connect_device";

        public static final String getLatLng = "bike_bluetooth_get_lat_lng";
        public static final String quitTestModeResult = "bike_bluetooth_quit_test_mode_result";

        /**
         * Always reports under the failReason key, whichever step failed; connect_time is the long
         * rendered as text, and neither order info nor the phone system is added.
         */
        public static void trackConnectFail(int connectError, int connectRetry, long connectTime) {
            newBuilder(failReason)
                    .put("connect_error", connectError)
                    .put("connect_retry", connectRetry)
                    .put("connect_time", connectTime)
                    .send();
        }

        /**
         * A bleError of 0 leaves ble_error out, so trackBleResult(scanSucceed, 0) sends only order
         * data, user_phone_system and the send defaults, while a code such as 5 adds
         * ble_error="5".
         */
        public static void trackBleResult(String eventKey, int bleError) {
            Builder builder = newBuilder(eventKey);
            if (bleError != 0) {
                builder.put("ble_error", bleError);
            }
            attachOrderInfo(builder);
            // Fills the shared cache only while it is empty, so the ROM lookup is not repeated
            // once it has returned a non-empty value.
            if (TextUtils.isEmpty(phoneSystem)) {
                phoneSystem = RomUtils.getRomVersion();
            }
            builder.put("user_phone_system", phoneSystem);
            builder.send();
        }

        /**
         * Builds the same attributes as trackBleResult from eventKey and bleError.
         */
        public static void trackBleResultCode(String eventKey, int bleError, int blocCode) {
            Builder builder = newBuilder(eventKey);
            if (bleError != 0) {
                builder.put("ble_error", bleError);
            }
            attachOrderInfo(builder);
            if (TextUtils.isEmpty(phoneSystem)) {
                phoneSystem = RomUtils.getRomVersion();
            }
            builder.put("user_phone_system", phoneSystem);
            builder.send();
        }

        /**
         * Each duration is added only when positive, so trackBleTime(key, 0, 1500) adds the
         * total-time attributes but no ble_spend_time; negative values are dropped the same way.
         */
        public static void trackBleTime(String eventKey, long bleTotalTime, long totalTime) {
            Builder builder = newBuilder(eventKey);
            if (totalTime > 0) {
                builder.put("total_time", totalTime);
                builder.put("ble_total_time", totalTime);
            }
            if (bleTotalTime > 0) {
                builder.put("ble_spend_time", bleTotalTime);
            }
            attachOrderInfo(builder);
            if (TextUtils.isEmpty(phoneSystem)) {
                phoneSystem = RomUtils.getRomVersion();
            }
            builder.put("user_phone_system", phoneSystem);
            builder.send();
        }
    }

    public static class Unlock {
        public static final String confSucc = "bike_conf_succ";
        public static final String confFail = "bike_conf_fail";
        public static final String unlockSucc = "bike_unlock_succ";
        public static final String unlockFail = "bike_unlock_fail";

        /**
         * lock_id is stored as given; a null lockId becomes a null map value instead of being
         * skipped.
         */
        public static void trackLockId(String eventKey, String lockId) {
            newBuilder(eventKey).put("lock_id", lockId).send();
        }
    }

    /**
     * Both helpers here attach order data, unlike the helpers in CERT, Scan and MIDDLE.
     */
    public static class PROCESS {
        public static final String exitUnlockView = "bike_exit_unlock_view";
        public static final String lockAnomalyDetailSw = "bike_lockAnomaly_detail_sw";
        public static final String lockAnomalyDetailCk = "bike_lockAnomaly_detail_ck";
        public static final String driverCardPopupCk = "bike_driverCard_popup_ck";
        public static final String lockAnomalyDetailForgetlockCk = "bike_lockAnomaly_detail_forgetlock_ck";
        public static final String closeorderDetailReasonCk = "bike_closeorder_detail_reason_ck";
        public static final String driverCardCloseorderPopupSw = "bike_driverCard_closeorder_popup_sw";
        public static final String driverCardCloseorderPopupConfirmCk = "bike_driverCard_closeorder_popup_confirm_ck";
        public static final String driverCardCloseorderPopupCancelCk = "bike_driverCard_closeorder_popup_cancel_ck";
        public static final String waittingLocationSw = "bike_waitting_location_sw";
        public static final String waittingLocationCk = "bike_waitting_location_ck";
        public static final String driverCardNoviceProtectionSw = "bike_driverCard_NoviceProtection_sw";
        public static final String driverCardNoviceProtectionCk = "bike_driverCard_NoviceProtection_ck";
        public static final String lockingTabSw = "bike_locking_tab_sw";
        public static final String lockingTabExit = "bike_locking_tab_exit";
        public static final String lockingTabCk = "bike_locking_tab_ck";
        public static final String lockTabSw = "bike_lock_tab_sw";
        public static final String lockTabCk = "bike_lock_tab_ck";
        public static final String unlockTabSw = "bike_unlock_tab_sw";
        public static final String unlockTabCk = "bike_unlock_tab_ck";
        public static final String frozenSw = "bike_frozen_sw";
        public static final String frozenCk = "bike_frozen_ck";
        public static final String driverCardSw = "bike_driverCard_sw";
        public static final String driverCardCk = "bike_driverCard_ck";
        public static final String driverCardSplitlockSw = "bike_driverCard_splitlock_sw";
        public static final String driverCardSplitlockCk = "bike_driverCard_splitlock_ck";
        public static final String closeSplitlockParkSw = "bike_close_splitlock_park_sw";
        public static final String closeSplitlockParkCk = "bike_close_splitlock_park_ck";
        public static final String closeSplitlockNoparkSw = "bike_close_splitlock_nopark_sw";
        public static final String closeSplitlockNoparkCk = "bike_close_splitlock_nopark_ck";
        public static final String splitlockRefreshlocationSw = "bike_splitlock_Refreshlocation_sw";
        public static final String splitlockRefreshlocationCk = "bike_splitlock_Refreshlocation_ck";
        public static final String endSw = "bike_end_sw";
        public static final String endCk = "bike_end_ck";
        public static final String paySw = "bike_pay_sw";
        public static final String payCk = "bike_pay_ck";
        public static final String billEspenseSw = "bike_bill_espense_sw";
        public static final String billEspenseCk = "bike_bill_espense_ck";
        public static final String unlockRemoteTimeout = "bike_unlock_remote_timeout";

        /**
         * Does the same work as BikeTrace.trackWithOrder.
         */
        public static void trackOrder(String eventKey) {
            Builder builder = newBuilder(eventKey);
            attachOrderInfo(builder);
            builder.send();
        }

        public static void trackOrderType(String eventKey, int type) {
            // type is put before attachOrderInfo runs; attachOrderInfo never writes a type key, so
            // the caller's value survives.
            Builder builder = newBuilder(eventKey).put("type", type);
            attachOrderInfo(builder);
            builder.send();
        }
    }

    public static class END {
        public static final String endPopSw = "bike_end_pop_sw";
        public static final String endPopCk = "bike_end_pop_ck";
        public static final String afterpayRedpackageShow = "bike_afterpay_redpackage_show";
        public static final String afterpayRedpackageCloseCk = "bike_afterpay_redpackage_close_ck";
        public static final String afterpayRedpackageDrawSuc = "bike_afterpay_redpackage_draw_suc";
        public static final String afterpayRedpackageDrawFail = "bike_afterpay_redpackage_draw_fail";
    }

    public static class MIDDLE {
        public static final String exceptionStartLocationServiceActivity = "bike_exception_start_location_service_activity";
        public static final String exceptionStartLocationPermissionActivity = "bike_exception_start_location_permission_activity";

        public static final String loadingSw = "bike_loading_sw";
        public static final String loadingUnauthSw = "bike_loading_unauth_sw";
        public static final String loadingUnauthCk = "bike_loading_unauth_ck";
        public static final String loadingOfounpaidSw = "bike_loading_ofounpaid_sw";
        public static final String loadingOfounpaidCk = "bike_loading_ofounpaid_ck";
        public static final String loadingBluetoothandroidSw = "bike_loading_bluetoothandroid_sw";
        public static final String loadingBluetoothandroidCk = "bike_loading_bluetoothandroid_ck";
        public static final String loadingBluetoothandroidRestart = "bike_loading_bluetoothandroid_restart";
        public static final String loadingBluetoothandroidRestartSucceed = "bike_loading_bluetoothandroid_restart_succeed";
        public static final String loadingRepairSw = "bike_loading_repair_sw";
        public static final String loadingRepairCk = "bike_loading_repair_ck";

        public static final String enterConfirmSw = "bike_enter_confirm_sw";

        public static final String operationsAreaInterceptSw = "bike_operationsArea_intercept_sw";
        public static final String operationsAreaInterceptCk = "bike_operationsArea_intercept_ck";
        public static final String outOfOperationsAreaSw = "bike_out_of_operationsArea_sw";
        public static final String parkingInterceptSw = "bike_parking_intercept_sw";
        public static final String parkingInterceptCk = "bike_parking_intercept_ck";
        public static final String splitlockConfirmSw = "bike_splitlock_confirm_sw";
        public static final String splitlockConfirmCk = "bike_splitlock_confirm_ck";

        /**
         * Holds the same literal as operationsAreaInterceptSw, so events sent with either constant
         * share one event name and the key alone cannot tell them apart.
         */
        public static final String operationsAreaInterceptRepeatSw = "bike_operationsArea_intercept_sw";

        public static final String appLocationPermissionOffSw = "bike_app_location_permission_off_sw";
        public static final String appLocationPermissionOffReturnCk = "bike_app_location_permission_off_return_ck";
        public static final String appLocationPermissionOffCk = "bike_app_location_permission_off_ck";

        public static final String commLocationPermissionOffSw = "bike_comm_location_permission_off_sw";
        public static final String commLocationPermissionOffReturnCk = "bike_comm_location_permission_off_return_ck";
        public static final String commLocationPermissionOffCk = "bike_comm_location_permission_off_ck";

        /**
         * Delegates with an empty lock id, so the event still has a lock_id key, unlike trackType,
         * which leaves that key out.
         */
        public static void trackSimple(String eventKey, int type) {
            trackWithLockId(eventKey, type, "");
        }

        public static void trackType(String eventKey, int type) {
            newBuilder(eventKey).put("type", type).send();
        }

        public static void trackWithLockId(String eventKey, int type, String lockId) {
            newBuilder(eventKey).put("type", type).put("lock_id", lockId).send();
        }
    }

    public static class OTHERS {
        public static final String voiceUnlockResult = "bike_voice_unlock_result";

        public static final String locationServiceEffectiveCalculate = "bike_location_service_effective_calculate";

        public static final String sidError = "bike_sid_error";
        public static final String onserviceOnStop = "bike_onservice_on_stop";
        public static final String onserviceOnStop3Minute = "bike_onservice_on_stop_3_minute";
        public static final String imageUploadSuccess = "bike_image_upload_success";
        public static final String imageUploadFailed = "bike_image_upload_failed";
        public static final String unlockApproachStart = "bike_unlock_approach_start";
        public static final String unlockApproachPopupCk = "bike_unlock_approach_popup_ck";
        public static final String unlockOrderstatusTimeError = "bike_unlock_orderstatus_time_error";

        public static final String assistantReportRecoverSuccess = "assistant_report_recover_success";

        public static final String assistantReportRecoverFailed = "assistant_report_recover_failed";

        public static final String assistantReportFail = "bike_assistant_report_fail";

        public static final String closeOrderFail = "bike_close_order_fail";

        public static final String liveDataPostNull = "bike_live_data_post_null";

        public static final String liveDataReceiveNull = "bike_live_data_receive_null";
        public static final String endtripShareChannel = "bike_endtrip_share_channel";
        public static final String enterAuthPage = "bike_enter_auth_page";

        //自锁车警告弹框的曝光
        public static final String stealWarnSw = "bike_steal_warn_sw";
        //自锁车警告弹框的开锁
        public static final String stealWarnCk = "bike_steal_warn_ck";


        public static final String pScanFailEBikeSw = "bike_p_scan_failEBike_sw";
        public static final String pScanEBikeUseCk = "bike_p_scan_EBikeUse_ck";
        public static final String pScanEBikeCancelCk = "bike_p_scan_EBikeCancel_ck";
        public static final String pushMsgArrive = "bike_push_msg_arrive";

        public static final String bluetoothCallbackOpenlock = "bike_bluetooth_callback_openlock";

        public static final String orderLatlngState = "bike_order_latlng_state";
        public static final String orderFinishLatlngState = "bike_order_finish_latlng_state";
        public static final String voiceUnlockDownload = "bike_voice_unlock_download";


        /**
         * sid goes in as given, with no order data.
         */
        public static void trackSid(String eventKey, String sid) {
            newBuilder(eventKey).put("sid", sid).send();
        }
    }

    public static class KEEP_ALIVE {
        // 1.服务开启
        public static final String keepAliveServiceStart = "bike_keep_alive_service_start";
        // 2.服务关闭
        public static final String keepAliveServiceEnd = "bike_keep_alive_service_end";
        // 3.被回调成功
        public static final String jobServiceCallSucceed = "bike_job_service_call_succeed";
        // 4.服务自启动成功
        public static final String keepAliveStickySucceed = "bike_keep_alive_sticky_succeed";
    }

    /**
     * Collects attributes in a HashMap until send. Outside this package, instances come only from
     * newBuilder because the constructor is package-private.
     */
    public static class Builder {

        /**
         * Values are typed Object: the put overloads store text, while send adds valid as a
         * Boolean and adds lan and productId as their getters return them.
         */
        Map<String, Object> attrs = new HashMap<>();
        String eventKey;

        Builder(String eventKey) {
            this.eventKey = eventKey;
        }

        /**
         * Stores v unchanged, null included; putting a key that already exists replaces its value.
         */
        public Builder put(String k, String v) {
            attrs.put(k, v);
            return this;
        }

        /**
         * Booleans, ints and longs are stored as their String.valueOf text, e.g. true becomes
         * "true" and 42L becomes "42".
         */
        public Builder put(String k, boolean v) {
            attrs.put(k, String.valueOf(v));
            return this;
        }

        public Builder put(String k, int v) {
            attrs.put(k, String.valueOf(v));
            return this;
        }

        public Builder put(String k, long v) {
            attrs.put(k, String.valueOf(v));
            return this;
        }

        /**
         * Does nothing when eventKey is null or empty. Otherwise it writes valid, lan and
         * productId into the same map after the caller's values, so these keys override any caller
         * value with the same name. The map is never cleared, so sending one builder twice sends
         * every attribute again.
         */
        public void send() {
            if (!TextUtils.isEmpty(eventKey)) {
                Event event = new Event(eventKey, null);
                DIDILocation lastLocation = null;
                // Without an app context no location is read, so valid is left out and no GPS
                // point is attached.
                if (GlobalContext.getContext() != null) {
                    DIDILocation location = DIDILocationManager.getInstance(GlobalContext.getContext()).getLastKnownLocation();
                    // valid is added only when a last known location exists; a null location also
                    // means no GPS point further down.
                    if (location != null) {
                        attrs.put("valid", location.isValid());
                    }
                    lastLocation = location;
                }
                // Read on every send, so a language change applies to the next event without any
                // rebuilding.
                attrs.put("lan", LocaleCodeHolder.getInstance().getCurrentLang());
                attrs.put("productId", RideRouter.getInstance().getBizType());
                // Must run after the default attributes are put, or they would not reach the
                // event.
                event.putAllAttrs(attrs);
                // Omega.trackEvent receives the built Event, so the GPS location put on the event
                // is part of what this call passes.
                if (lastLocation != null) {
                    // Coordinates are set on the event itself rather than in attrs, so no
                    // attribute key can replace them.
                    event.putGpsLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
                Omega.trackEvent(event);
            }
        }
    }

    /**
     * Public entry point for custom events; the key is not checked here, and an empty one only
     * makes send do nothing.
     */
    public static Builder newBuilder(String eventKey) {
        return new Builder(eventKey);
    }

    /**
     * Adds nothing when there is no current order. Otherwise it writes order_id, vehicle_id, and
     * the order's lockType under both lock_type_v2 and lock_model_no. Which put overload runs
     * depends on each field's declared type.
     */
    private static void attachOrderInfo(Builder builder) {
        if (BikeOrderManager.getInstance().getCurrentOrder() != null) {
            long orderId = BikeOrderManager.getInstance().getOrderId();
            builder.put("order_id", orderId);
            builder.put("vehicle_id", BikeOrderManager.getInstance().getCurrentOrder().bikeId);
            builder.put("lock_type_v2", BikeOrderManager.getInstance().getCurrentOrder().lockType);
            builder.put("lock_model_no", BikeOrderManager.getInstance().getCurrentOrder().lockType);
            // Extra info is looked up by the id from getOrderId; when it is missing, the event
            // still carries the four base order keys and nothing more.
            HTWOrderExtraInfo info = BikeOrderManager.getInstance().getExtra(orderId);
            if (info != null) {
                builder.put("bike_supplier", info.bikeSupplier);
                builder.put("require_level", info.requireLevel);
                builder.put("lock_id", info.lockId);
                builder.put("soft_version", info.lockVersion);
            }
        }
    }
}
