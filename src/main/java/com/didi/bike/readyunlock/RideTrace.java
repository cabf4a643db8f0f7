/*
 * Defines the names of ride tracking events, grouped by screen, and a builder that collects
 * attributes and sends one event through the Omega SDK. Callers either call track with a name
 * alone, or chain builder(name), any putParam, add or biz and lock type setters, and then send.
 * Nothing is emitted until send runs. send adds the last known location's validity, the router's
 * current product id and, when a location exists, its coordinates, then hands the event id and
 * attributes to Omega.trackEvent. Each builder holds its attributes in one map, so a later put of
 * the same key replaces an earlier one.
 */
package com.didi.bike.readyunlock;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onecar.base.GlobalContext;
import com.didi.ride.biz.order.RideOrderManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.quavinex.blackhorse.biz.router.RideRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 骑行链路业务埋点统一管理类
 */
public class RideTrace {

    /**
     * Numeric biz_type values written by the setters below; any other business name maps to 0 in
     * setBizTypeByName.
     */
    private static class BizType {
        public static final int BIZ_TYPE_OFO = 1;
        public static final int BIZ_TYPE_EBIKE = 2;
    }

    /**
     * confirm-确认 bubble-气泡
     * notInpark-未入停车点
     */

    public static class Home {
        /**
         * Each constant is passed unchanged as the event id in send, so editing a string changes
         * which event is recorded, not just a label.
         */
        public static final String HOMEPAGE_SW = "ride_homepage_sw";
        public static final String BIKE_CK = "ride_bike_ck";
        public static final String EBIKE_CK = "ride_ebike_ck";
        public static final String HOMEPAGE_FUNCZONE_CK = "ride_homepage_funczone_ck";
        public static final String HOMEPAGE_ULTAB_CK = "ride_homepage_ultab_ck";
        public static final String BIKE_LETTERCHAIN_SW = "ride_bike_letterchain_sw";
        public static final String BIKE_LETTERCHAIN_CK = "ride_bike_letterchain_ck";
        public static final String EBIKE_LETTERCHAIN_SW = "ride_ebike_letterchain_sw";
        public static final String EBIKE_LETTERCHAIN_CK = "ride_ebike_letterchain_ck";
        public static final String BANNER_SW = "ride_banner_sw";
        public static final String BANNER_CK = "ride_banner_ck";
    }

    public static class Scan {
        public static final String SCAN_SW = "ride_scan_sw";
        public static final String SCAN_ENTER_CK = "ride_scan_enter_ck";//手动输入车码
        public static final String SCAN_LIGHT_CK = "ride_scan_light_ck";//打开闪光灯
        public static final String SCAN_ENTER_CONFIRM_CK = "ride_scan_enter_confirm_ck";
    }

    public static class Unlock {
        public static final String BICY_INTERCEPT_SW = "bicy_intercept_sw";
        public static final String BICY_INTERCEPT_CK = "bicy_intercept_ck";
        public static final String UNLOCKING_SW = "ride_unlocking_sw";
        public static final String UNLOCKING_REPAIR_CK = "ride_unlocking_repair_ck";
        public static final String UNLOCKING_CS_CK = "ride_unlocking_cs_ck";
        public static final String UNLOCKING_BANNER_SW = "ride_unlocking_banner_sw";
        public static final String UNLOCKING_BANNER_CK = "ride_unlocking_banner_ck";
        public static final String UNLOCKING_HOMING_CK = "ride_unlocking_homing_ck";
        public static final String UNLOCKING_RETURN_CK = "ride_unlocking_return_ck";

        public static final String SUCCESS_SW = "ride_success_sw";
        public static final String SUCCESS_REPAIR_CK = "ride_success_repair_ck";
        public static final String SUCCESS_CS_CK = "ride_success_cs_ck";
        public static final String SUCCESS_BANNER_SW = "ride_success_banner_sw";
        public static final String SUCCESS_BANNER_CK = "ride_success_banner_ck";
        public static final String SUCCESS_HOMING_CK = "ride_success_homing_ck";
        public static final String SUCCESS_RETURN_CK = "ride_success_return_ck";
        public static final String SUCCESS_LOCK_CK = "ride_success_lock_ck";

        public static final String FAIL_SW = "ride_fail_sw";
        public static final String FAIL_REPAIR_CK = "ride_fail_repair_ck";
        public static final String FAIL_CS_CK = "ride_fail_cs_ck";
        public static final String FAIL_BANNER_SW = "ride_fail_banner_sw";
        public static final String FAIL_BANNER_CK = "ride_fail_banner_ck";
        public static final String FAIL_HOMING_CK = "ride_fail_homing_ck";
        public static final String FAIL_RETURN_CK = "ride_fail_return_ck";
    }

    public static class Waiting {
        public static final String WAITING_LOCATION_SW = "ride_waitting_location_sw";
        public static final String WAITING_LOCATION_CK = "ride_waitting_location_ck";
        public static final String WAITING_LOCATION_HOMING_CK = "ride_waitting_location_homing_ck";
        public static final String WAITING_LOCATION_RETURN_CK = "ride_waitting_location_return_ck";
    }

    public static class Riding {
        public static final String RIDING_SW = "ride_riding_sw";
        public static final String RIDING_REPAIR_CK = "ride_riding_repair_ck";
        public static final String RIDING_UNABLEEND_CK = "ride_riding_unableend_ck";
        public static final String RIDING_HOMING_CK = "ride_riding_homing_ck";
        public static final String RIDING_RETURN_CK = "ride_riding_return_ck";
        public static final String RIDING_BUBBLE_CK = "ride_riding_bubble_ck";
        public static final String RIDING_RETURNPOINT_CK = "ride_riding_returnpoint_ck";
        public static final String RIDING_LOCK_CK = "ride_riding_lock_ck";
        public static final String RIDING_CS_CK = "ride_riding_cs_ck";
        public static final String RIDING_TMPLOCK_CK = "ride_riding_tmplock_ck";
        public static final String RIDING_TMPOPEN_CK = "ride_riding_tmpopen_ck";
        public static final String TMPLOCK_POPUP_SW = "ride_tmplock_popup_sw";
        public static final String TMPLOCK_POPUP_CK = "ride_tmplock_popup_ck";


        public static final String INPARK_SW = "ride_Inpark_sw";
        public static final String INPARK_CK = "ride_Inpark_ck";
        public static final String INPARK_RETURN_CK = "ride_Inpark_return_ck";
        public static final String NOT_INPARK_SW = "ride_notInpark_sw";
        public static final String NOT_INPARK_CLOSE_CK = "ride_notInpark_close_ck";
        public static final String CLOSEPARK_CK = "ride_closepark_ck";
        public static final String NOT_INPARK_RETURN_CK = "ride_notInpark_return_ck";
        public static final String UNABLEPARK_SW = "ride_unablepark_sw";
        public static final String UNABLEPARK_CK = "ride_unablepark_ck";
        public static final String UNABLEPARK_EXPLAIN_CK = "ride_unablepark_explain_ck";
        public static final String PAYCONFIRM_SW = "ride_payconfirm_sw";
        public static final String PAYCONFIRM_CK = "ride_payconfirm_ck";
        public static final String PAYCONFIRM_RETURN_CK = "ride_payconfirm_reutrn_ck";
    }



    /**
     * Shortcut for an event with no caller attributes; send still adds valid, productId and
     * coordinates when they are available.
     */
    public static void track(String eventName) {
        RideTrace.builder(eventName).send();
    }

    /**
     * Returns a new builder on each call, so attributes never carry over between events built this
     * way.
     */
    public static Builder builder(String eventName) {
        return new Builder(eventName);
    }

    public static class Builder {
        private String eventId;
        /**
         * Values are of mixed types: putParam stores strings, biz_type is an Integer and valid is
         * a Boolean; all of them are copied into the Event in send.
         */
        private Map<String, Object> params = new HashMap<>();

        Builder(String name) {
            this.eventId = name;
        }

        public Builder putParam(String key, String value) {
            // A repeated key replaces the earlier value, so the last put wins; a null value is
            // stored as given, since HashMap allows it.
            params.put(key, value);
            return this;
        }

        public Builder putParam(String key, boolean value) {
            // Stored as text, so true becomes "true" and 42 becomes "42", unlike biz_type, which
            // stays numeric.
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder putParam(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder putParam(String key, long value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * putParam under the name some pages call.
         */
        public Builder add(String key, String value) {
            return putParam(key, value);
        }

        public Builder add(String key, int value) {
            return putParam(key, value);
        }

        public Builder add(String key, long value) {
            return putParam(key, value);
        }

        /**
         * 设置 biz_type的属性
         */
        public Builder setBizTypeByName(String bizType) {
            // The match is exact and case-sensitive, and calling equals on the literal keeps null
            // safe: "ofo" gives 1, "ebike" gives 2, and "Ebike", "" or null give 0.
            if ("ofo".equals(bizType)) {
                params.put("biz_type", BizType.BIZ_TYPE_OFO);
            } else if ("ebike".equals(bizType)) {
                params.put("biz_type", BizType.BIZ_TYPE_EBIKE);
            } else {
                params.put("biz_type", 0);
            }
            return this;
        }

        /**
         * biz_type传入1
         */
        public Builder setBizTypeOfo() {
            params.put("biz_type", BizType.BIZ_TYPE_OFO);
            return this;
        }

        /**
         * biz_type传入2
         */
        public Builder setBizTypeEbike() {
            params.put("biz_type", BizType.BIZ_TYPE_EBIKE);
            return this;
        }


        /**
         * 只有ofo才需要设置lock_type属性
         */
        public Builder setLockTypeIfOfo(String bizType) {
            if ("ofo".equals(bizType)) {
                // Any other bizType leaves lock_type untouched, so a value set earlier on this
                // builder stays. The value is what the order manager reports when this runs, not
                // at send time.
                params.put("lock_type", RideOrderManager.getInstance().getLockType());
            }
            return this;
        }

        public Builder setLockType() {
            // Unlike setLockTypeIfOfo, this writes lock_type whatever the business is.
            params.put("lock_type", RideOrderManager.getInstance().getLockType());
            return this;
        }

        /**
         * 发送埋点
         */
        public void send() {
            // A null or empty event id makes send do nothing, and no error is raised.
            if (!TextUtils.isEmpty(this.eventId)) {
                // 添加当前定位是否有效的属性
                Context context = GlobalContext.getContext();
                // Stays null when there is no global context or no last known location; in that
                // case neither valid nor coordinates are attached.
                DIDILocation location = null;
                if (context != null) {
                    location = DIDILocationManager.getInstance(context).getLastKnownLocation();
                    if (location != null) {
                        // Reflects the cached last known fix; no new location is requested here.
                        params.put("valid", location.isValid());
                    }
                }
                // Written on every send after the caller's params, so it replaces any productId
                // the caller put.
                params.put("productId",RideRouter.getInstance().getBizType());
                Event event = new Event(this.eventId);
                // Runs after valid and productId are added, so those two are part of the copied
                // attributes.
                event.putAllAttrs(this.params);
                if (location != null) {
                    // Coordinates are attached whenever a location exists, even when isValid is
                    // false.
                    event.putGpsLocation(location.getLatitude(), location.getLongitude());
                }
                Omega.trackEvent(event.getEventId(), event.getAllAttrs());
            }
        }

    }
}
