/*
 * Builds analytics events and sends them to Omega. Static factories create an EventBuilder for an
 * event id, optionally prefixed with the app key, and chained setters fill its parameter map. send
 * then enriches that map with user, location, city, language, order and shared page parameters
 * before tracking the event. Many methods are aliases that forward to a few underlying ones. One
 * static vehicle id, shared by all builders, is attached only to the intercept events.
 */
package com.didi.ride.biz;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.cms.CmsSdk;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.order.FeeInfo;
import com.didi.bike.utils.AppDebugUtils;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Ride BI tracking
 */

public class RideTrace {

    /**
     * Sends an event that carries only the attributes send adds by itself.
     */
    public static void track(String eventId) {
        createEvent(eventId).send();
    }

    /**
     * Returns an empty builder, and nothing is recorded until send, report or d runs on it.
     */
    public static EventBuilder createEvent(String eventId) {
        EventBuilder builder = new EventBuilder(eventId);
        return builder;
    }

    /**
     * Creates an event whose id is prefixed with the app key when needPrefix is true.
     */
    public static EventBuilder createEventWithEnvPrefix(String eventId, boolean needPrefix) {
        EventBuilder builder = null;
        if (needPrefix) {
            // The app key is joined to the id with no separator. Because the prefix comes first,
            // send renames ids in the independent app only when the combined id still starts with
            // "ride", "qj_didi" or "tech_qj_didi".
            AppEnvService appEnv = AmmoxServiceManager.getInstance().getService(AppEnvService.class);
            builder = new EventBuilder(appEnv.getAppKey() + eventId);
        } else {
            builder = new EventBuilder(eventId);
        }
        return builder;
    }

    /**
     * This method and the ones after it, up to createPrefixedEvent, are aliases. Each forwards its
     * arguments unchanged to track, createEvent or createEventWithEnvPrefix.
     */
    public static void trace(String eventId) {
        track(eventId);
    }

    public static void report(String eventId) {
        track(eventId);
    }

    public static EventBuilder newBuilder(String eventId) {
        return createEvent(eventId);
    }

    public static EventBuilder newBuilder(String eventId, boolean needPrefix) {
        return createEventWithEnvPrefix(eventId, needPrefix);
    }

    public static EventBuilder create(String eventId) {
        return createEvent(eventId);
    }

    public static EventBuilder event(String eventId) {
        return createEvent(eventId);
    }

    public static EventBuilder newEvent(String eventId) {
        return createEvent(eventId);
    }

    public static EventBuilder builder(String eventId) {
        return createEvent(eventId);
    }

    public static EventBuilder b(String eventId) {
        return createEvent(eventId);
    }

    public static EventBuilder createPrefixedEvent(String eventId, boolean needPrefix) {
        return createEventWithEnvPrefix(eventId, needPrefix);
    }

    /**
     * One builder per event. Setters write into the map, and later writes to the same key replace
     * earlier ones until send adds its own values.
     */
    public static class EventBuilder {
        private Map<String, Object> params = new HashMap<>();
        private String eventId;
        /**
         * Static, so every builder shares it. send reads it only for the four intercept event ids.
         */
        private static String vehicleId;

        EventBuilder(String eventId) {
            this.eventId = eventId;
        }

        public static void setVehicleId(String vehicleId) {
            EventBuilder.vehicleId = vehicleId;
        }

        public EventBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * add, addParam, addParams, param and the two-argument a all forward to put.
         */
        public EventBuilder add(String key, Object value) {
            return put(key, value);
        }

        public EventBuilder addParam(String key, Object value) {
            return put(key, value);
        }

        public EventBuilder addParams(String key, Object value) {
            return put(key, value);
        }

        public EventBuilder param(String key, Object value) {
            return put(key, value);
        }

        public EventBuilder a(String key, Object value) {
            return put(key, value);
        }

        /**
         * The one-argument a, b and c forward to setBizType, setLockTypeForBike and
         * setBusinessType.
         */
        public EventBuilder a(String bizType) {
            return setBizType(bizType);
        }

        public EventBuilder b(String bizType) {
            return setLockTypeForBike(bizType);
        }

        public EventBuilder c(String bizType) {
            return setBusinessType(bizType);
        }

        public EventBuilder addBizTypeParam(String bizType) {
            return setBizType(bizType);
        }

        public EventBuilder setBizTypeParam(String bizType) {
            return setBizType(bizType);
        }

        public EventBuilder addLockTypeParam(String bizType) {
            return setLockTypeForBike(bizType);
        }

        /**
         * The "business" key: 1 for "bike", 2 for "ebike", 0 otherwise.
         */
        public EventBuilder setBusinessType(String bizType) {
            // Writes to "business", not "biz_type". For example, "ebike" stores 2, and null or any
            // unknown string stores 0.
            params.put("business", "bike".equals(bizType) ? 1 : "ebike".equals(bizType) ? 2 : 0);
            return this;
        }

        public EventBuilder withBusinessType(String bizType) {
            return setBusinessType(bizType);
        }

        public EventBuilder withBikeType(String bizType) {
            return setBizType(bizType);
        }

        public EventBuilder setProductName(String productName) {
            // send later sets productId from the router's biz type without any check, which
            // replaces this value.
            params.put("productId", productName);
            return this;
        }

        /**
         * Bike biz type and the current bike order's lock type.
         */
        public EventBuilder addBikeAttrs() {
            // Sets biz_type to 1 and takes lock_type from RideOrderManager. In the bike business,
            // send replaces lock_type with the current HTOrder's value when there is an order.
            return setBikeBizType().setLockType();
        }

        public EventBuilder withBikeBiz() {
            return addBikeAttrs();
        }

        public EventBuilder addBikeInfo() {
            return addBikeAttrs();
        }

        public EventBuilder addHtwParams() {
            return addBikeAttrs();
        }

        /**
         * This method and withEbikeBiz only set biz_type to 2, while addEbikeInfo and addBhParams
         * also add the order id and vehicle id.
         */
        public EventBuilder addEbikeAttrs() {
            return setEbikeBizType();
        }

        public EventBuilder withEbikeBiz() {
            return setEbikeBizType();
        }

        public EventBuilder addEbikeInfo() {
            return setEbikeBizType().addOrderInfo();
        }

        public EventBuilder addBhParams() {
            return setEbikeBizType().addOrderInfo();
        }

        /**
         * The user's id and login state.
         */
        public EventBuilder addUserInfo() {
            // uid is skipped when there is no user id, but is_login is always written, as 1 or 0.
            String userId = BizServices.getShare().getUserId();
            if (userId != null) {
                params.put("uid", userId);
            }
            params.put("is_login", BizServices.getShare().isLogin() ? 1 : 0);
            return this;
        }

        public EventBuilder addCommonAttrs() {
            return addUserInfo();
        }

        public EventBuilder withCommonAttrs() {
            return addUserInfo();
        }

        public EventBuilder addCommonParams() {
            return addUserInfo();
        }

        /**
         * The current order's id and vehicle, when there is an order.
         */
        public EventBuilder addOrderInfo() {
            // Reads RideOrderManager's current order. send separately writes order_id and
            // vehicle_id from the bike or ebike order manager, which replaces these values when
            // that order exists.
            RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                params.put("order_id", order.orderId);
                params.put("vehicle_id", order.bikeId);
            }
            return this;
        }

        public EventBuilder addOrderParams() {
            return addOrderInfo();
        }

        public EventBuilder addRideInfo() {
            return addOrderInfo();
        }

        public EventBuilder addBikeOrderInfo() {
            return addOrderInfo();
        }

        public void report() {
            send();
        }

        public void d() {
            send();
        }

        public EventBuilder putString(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * The typed putters store the value as a string, so putInt of 3 stores "3", while put and
         * the biz-type setters store the Integer itself.
         */
        public EventBuilder putBoolean(String key, boolean value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public EventBuilder putInt(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public EventBuilder putLong(String key, long value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public EventBuilder putDouble(String key, double value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * Writes "biz_type" as 1 for "bike", 2 for "ebike" and 0 otherwise. send keeps this value
         * because it fills biz_type only when the key is absent.
         */
        public EventBuilder setBizType(String bizType) {
            if ("bike".equals(bizType)) {
                params.put("biz_type", 1);
            } else if ("ebike".equals(bizType)) {
                params.put("biz_type", 2);
            } else {
                params.put("biz_type", 0);
            }
            return this;
        }

        public EventBuilder setBikeBizType() {
            params.put("biz_type", 1);
            return this;
        }

        public EventBuilder setEbikeBizType() {
            params.put("biz_type", 2);
            return this;
        }

        /**
         * For any bizType other than "bike", this leaves the map unchanged.
         */
        public EventBuilder setLockTypeForBike(String bizType) {
            if ("bike".equals(bizType)) {
                params.put("lock_type", RideOrderManager.getInstance().getLockType());
            }
            return this;
        }

        public EventBuilder setLockType() {
            params.put("lock_type", RideOrderManager.getInstance().getLockType());
            return this;
        }

        /**
         * Records the enum's numeric code, so OTHER stores 0.
         */
        public EventBuilder setSource(SourceTypeParam type) {
            params.put("source", type.code);
            return this;
        }

        public void send() {
            // When tracking is disabled, or the event id is null or empty, nothing is added or
            // sent.
            if (BizServices.getShare().isTrackDisabled()) {
                return;
            } else if (!TextUtils.isEmpty(eventId)) {
                int pubQjChannel = 5;

                // In the independent app, the first matching prefix is renamed and the channel
                // becomes 4 instead of 5. For example, "ride_open" becomes "bicy_open". The rename
                // changes this builder's eventId field.
                if (BizServices.getAppEnv().getCurrentEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                    if (eventId.startsWith("ride")) {
                        eventId = eventId.replaceFirst("ride", "bicy");
                    } else if (eventId.startsWith("qj_didi")) {
                        eventId = eventId.replaceFirst("qj_didi", "qj_bicy");
                    } else if (eventId.startsWith("tech_qj_didi")) {
                        eventId = eventId.replaceFirst("tech_qj_didi", "tech_qj_bicy");
                    }
                    pubQjChannel = 4;
                }

                // A pub_qj_channel set by the caller is kept, and the environment default fills it
                // only when it is missing.
                if(!params.containsKey("pub_qj_channel")) {
                    params.put("pub_qj_channel", pubQjChannel);
                }


                // The location validity and the city fields are added only when an activity
                // context is available.
                Context context = ActivityStack.getContext();
                if (context != null) {
                    DIDILocation location = f.a(context).a();
                    if (location != null) {
                        params.put("valid", location.isEffective());
                    }
                    params.put("city_id", BizServices.getLocation().getCityInfo().cityId);
                    // A city id of -1 records is_location as 0, and any other id records 1.
                    params.put("is_location", BizServices.getLocation().getCityInfo().cityId != -1 ? 1 : 0);
                }

                // These values are written without checking the map, so they replace any uid,
                // is_login or productId set by the builder's own methods.
                String userId = BizServices.getShare().getUserId();
                if (userId != null) {
                    params.put("user_id", userId);
                    params.put("uid", userId);
                }
                params.put("is_login",BizServices.getShare().isLogin() ? 1 : 0);
                params.put("lan", BizServices.getEnv().getLanguage());
                params.put("productId", RideRouter.getInstance().getBizType());

                String bizType = RideRouter.getInstance().getBizType();
                if ("bike".equals(bizType)) {
                    // The router's biz type supplies biz_type only when the caller set none. It
                    // also chooses which order manager supplies the order fields.
                    if(!params.containsKey("biz_type")) {
                        params.put("biz_type", 1);
                    }
                    // The order fields are written without checking the map. The order's lock type
                    // fills three separate keys.
                    HTOrder order = OrderManager.getInstance().getCurrentOrder();
                    if (order != null) {
                        params.put("orderId", order.orderId);
                        params.put("order_id", order.orderId);
                        params.put("vehicle_id", order.bikeId);
                        params.put("lock_type", order.lockType);
                        params.put("lock_type_v2", order.lockType);
                        params.put("lock_model_no", order.lockType);
                        // The fee info for the current order adds four more keys when it is found.
                        FeeInfo feeInfo = OrderManager.getInstance().getFeeInfo(order.orderId);
                        if (feeInfo != null) {
                            params.put("bike_supplier", feeInfo.orderType);
                            params.put("require_level", feeInfo.payType);
                            params.put("lock_id", feeInfo.tradeNo);
                            params.put("soft_version", feeInfo.remark);
                        }
                    }
                } else if ("ebike".equals(bizType)) {
                    if(!params.containsKey("biz_type")) {
                        params.put("biz_type", 2);
                    }
                    BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
                    if (order != null) {
                        params.put("orderId", order.orderId);
                        params.put("order_id", order.orderId);
                        params.put("vehicle_id", order.bikeId);
                    }
                }

               // CMS view events also get device, app and CMS fields, and each one is added only
               // when the caller has not set it.
               if (eventId.startsWith("phpub_cms_view_")) {
                    if(!params.containsKey("imei")) {
                        params.put("imei", SystemUtil.getIMEI());
                    }

                    if(!params.containsKey("app_version")) {
                        params.put("app_version", SystemUtil.getVersionName(context));
                    }

                    if(!params.containsKey("cms_sv")) {
                        params.put("cms_sv", CmsSdk.getVersion());
                    }

                    if(!params.containsKey("cms_ttid")) {
                        params.put("cms_ttid", RideUtil.getCmsTtid());
                    }
                }

                // The ride and bicy names are both listed because the rename may already have run.
                // A non-empty shared vehicle id replaces any vehicle_id set earlier.
                if (eventId.equals("ride_intercept_sw") || eventId.equals("bicy_intercept_sw")
                        || eventId.equals("ride_intercept_ck") || eventId.equals("bicy_intercept_ck")) {
                    RideLog.log("use vid===" + vehicleId);
                    if (!TextUtils.isEmpty(vehicleId))
                        params.put("vehicle_id", vehicleId);
                }

                // 添加通用参数
                Map<String, String> publicParams = PageSourceTracker.getPublicParams(true, null);
                // The public page parameters are merged last, so they replace any key with the
                // same name that was set above.
                params.putAll(publicParams);

                Event event = new Event(eventId);
                event.putAllAttrs(params);
                // The event carries the last known location, when the device has one.
                LocationInfo lastLocation = BizServices.getLocation().getLastLocation();
                // Coordinates are attached only when a last location exists and reports a
                // coordinate.
                if (lastLocation != null && lastLocation.hasCoordinate()) {
                    event.putGpsLocation(lastLocation.latitude, lastLocation.longitude);
                }
                // Omega receives the id and attributes read back from the Event.
                Omega.trackEvent(event.getEventId(), event.getAllAttrs());

                // The final id and parameters are logged only in debuggable builds.
                if (AppDebugUtils.isDebuggable(context)) {
                    RideLog.log("RideTrace", "eventId: " + eventId + ", params: " + params);
                }
            }
        }
    }

    /**
     * setSource records the numeric code, not the constant's name.
     */
    public enum SourceTypeParam {
        /**
         * 其他页面打开
         */
        OTHER(0),
        /**
         * 解锁中页面打开
         */
        UNLOCK_AND_RIDING_NOTICE(1);

        public int code;

        SourceTypeParam(int code) {
            this.code = code;
        }
    }
}
