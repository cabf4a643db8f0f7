/*
 * Builds and reports analytics events through RideTrace, optionally adding fields about the
 * current order and the Bluetooth context. Each static helper creates a TraceBuilder, puts fields
 * into it and calls report. report drops the event when the share service says tracking is
 * disabled. attachOrderInfo reads OrderManager's current order and its fee info. The nested
 * classes group helpers that follow the same create, put and report sequence. phoneSystem is a
 * shared cache of the ROM version that the Bluetooth helpers fill on first use.
 */
package com.didi.bike.htw.biz.trace;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.data.order.FeeInfo;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.utils.RomUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.BleTaskDelayConfig;
import com.didi.ride.util.RideBizUtil;

public class Trace {

    /**
     * An empty value means the ROM version has not been read yet.
     */
    public static String phoneSystem = "";

    public static int lastCode;

    public static void send(String eventId) {
        create(eventId).report();
    }

    public static void sendWithOrder(String eventId) {
        TraceBuilder traceBuilder = create(eventId);
        attachOrderInfo(traceBuilder);
        traceBuilder.report();
    }

    /**
     * Returns the builder without sending it, so callers can add fields. Nothing is reported until
     * they call report or send.
     */
    public static TraceBuilder startWithOrder(String eventId) {
        TraceBuilder traceBuilder = create(eventId);
        attachOrderInfo(traceBuilder);
        return traceBuilder;
    }

    /**
     * Adds nothing when there is no current order. The lock type is written under three keys, and
     * fee info is looked up by the current order id and skipped when it is absent. These key names
     * define the reported event, so changing them changes what gets recorded.
     */
    private static void attachOrderInfo(TraceBuilder traceBuilder) {
        if (OrderManager.getInstance().getCurrentOrder() == null) {
            return;
        }
        long oid = OrderManager.getInstance().getCurrentOrderId();
        traceBuilder.put("order_id", oid);
        traceBuilder.put("vehicle_id", OrderManager.getInstance().getCurrentOrder().bikeId);
        traceBuilder.put("lock_type", OrderManager.getInstance().getCurrentOrder().lockType);
        traceBuilder.put("lock_type_v2", OrderManager.getInstance().getCurrentOrder().lockType);
        traceBuilder.put("lock_model_no", OrderManager.getInstance().getCurrentOrder().lockType);
        FeeInfo feeinfo = OrderManager.getInstance().getFeeInfo(oid);
        if (feeinfo != null) {
            traceBuilder.put("bike_supplier", feeinfo.orderType);
            traceBuilder.put("require_level", feeinfo.payType);
            traceBuilder.put("lock_id", feeinfo.tradeNo);
            traceBuilder.put("soft_version", feeinfo.remark);
        }

    }

    public static TraceBuilder create(String eventId) {
        return new TraceBuilder(eventId);
    }

    public static class LockTrace {

        public static void sendWithLockId(String eventId, String lockId) {
            create(eventId).put("lock_id", lockId).report();
        }

    }

    public static class TypeTrace {
        public static void sendWithType(String eventId, int type) {
            create(eventId).put("type", type).report();
        }
    }

    public static class ActionTrace {

        public static void send(String eventId) {
            TraceBuilder traceBuilder = create(eventId);
            attachOrderInfo(traceBuilder);
            traceBuilder.report();
        }

        public static void sendWithType(String eventId, int type) {
            TraceBuilder traceBuilder = create(eventId).put("type", type);
            attachOrderInfo(traceBuilder);
            traceBuilder.report();
        }

    }

    public static class BleTrace {

        /**
         * Returns 1 when RideBizUtil reports the business as enabled, otherwise 0.
         */
        private static int directConnectFlag() {
            return RideBizUtil.isBizEnabled() ? 1 : 0;
        }

        /**
         * Returns 1 if either configured delay is below its threshold: a connect delay under 500
         * or a task delay under 100. For example, connect 600 and task 80 gives 1, while 600 and
         * 100 gives 0. It expects loadFeature to return a non-null config.
         */
        private static int delayDecreaseFlag() {
            BleTaskDelayConfig config = ApolloFeatureLoader.loadFeature(BleTaskDelayConfig.class);
            return config.getConnectDelay() < 500 || config.getTaskDelay() < 100 ? 1 : 0;
        }

        public static void sendBleError(String eventId, int errorCode) {
            TraceBuilder traceBuilder = create(eventId);
            // An error code of 0 leaves ble_error out of the event.
            if (errorCode != 0) {
                traceBuilder.put("ble_error", errorCode);
            }
            attachOrderInfo(traceBuilder);
            // The ROM version is read once and then reused from the static cache by all three
            // Bluetooth helpers.
            if (TextUtils.isEmpty(phoneSystem)) {
                phoneSystem = RomUtils.getRomVersion();
            }
            traceBuilder.put("user_phone_system", phoneSystem);
            traceBuilder.put("is_direct_connect", directConnectFlag());
            traceBuilder.put("is_delay_decrease", delayDecreaseFlag());
            traceBuilder.report();
        }

        public static void sendBleErrorWithStep(String eventId, int errorCode, int step) {
            TraceBuilder traceBuilder = create(eventId);
            if (errorCode != 0) {
                traceBuilder.put("ble_error", errorCode);
            }
            attachOrderInfo(traceBuilder);

            if (TextUtils.isEmpty(phoneSystem)) {
                phoneSystem = RomUtils.getRomVersion();
            }
            traceBuilder.put("user_phone_system", phoneSystem);
            traceBuilder.put("is_direct_connect", directConnectFlag());
            traceBuilder.put("is_delay_decrease", delayDecreaseFlag());
            traceBuilder.report();
        }

        /**
         * Times of zero or below are left out. A positive total is written under both total_time
         * and ble_total_time. For example, spend 0 and total 1200 puts only the two total keys.
         */
        public static void sendBleTime(String eventId, long spendTime, long totalTime) {
            TraceBuilder traceBuilder = create(eventId);
            if (totalTime > 0) {
                traceBuilder.put("total_time", totalTime);
                traceBuilder.put("ble_total_time", totalTime);
            }

            if (spendTime > 0) {
                traceBuilder.put("ble_spend_time", spendTime);
            }

            attachOrderInfo(traceBuilder);
            if (TextUtils.isEmpty(phoneSystem)) {
                phoneSystem = RomUtils.getRomVersion();
            }
            traceBuilder.put("user_phone_system", phoneSystem);
            traceBuilder.put("is_direct_connect", directConnectFlag());
            traceBuilder.put("is_delay_decrease", delayDecreaseFlag());

            traceBuilder.report();
        }
    }

    /**
     * A thin fluent wrapper around one RideTrace event builder. Each put returns this for
     * chaining, and the alias methods forward to the typed put overloads.
     */
    public static class TraceBuilder {
        private final RideTrace.EventBuilder rideTrace;

        /**
         * Package-private, so callers outside the package obtain builders through Trace.create.
         */
        TraceBuilder(String id) {
            rideTrace = RideTrace.createEvent(id);
        }

        public TraceBuilder add(String key, String value) {
            return put(key, value);
        }

        public TraceBuilder addParam(String key, String value) {
            return put(key, value);
        }

        public TraceBuilder withBool(String key, boolean value) {
            return put(key, value);
        }

        public TraceBuilder put(String key, String value) {
            rideTrace.putString(key, value);
            return this;
        }

        public TraceBuilder put(String key, boolean value) {
            rideTrace.putBoolean(key, value);
            return this;
        }

        public TraceBuilder put(String key, int value) {
            rideTrace.putInt(key, value);
            return this;
        }

        public TraceBuilder put(String key, long value) {
            rideTrace.putLong(key, value);
            return this;
        }

        /**
         * The switch is checked at report time, so a builder filled while tracking was enabled is
         * still dropped if tracking is disabled by then.
         */
        public void report() {
            if (BizServices.getShare().isTrackDisabled()) {
                return;
            }
            rideTrace.send();
        }

        public TraceBuilder putInt(String key, int value) {
            return put(key, value);
        }

        /**
         * Despite its name, it only puts an int field and returns the builder; it does not report
         * anything.
         */
        public TraceBuilder sendWithType(String key, int value) {
            return put(key, value);
        }

        public void send() {
            report();
        }

        /**
         * The context is ignored, so this does the same as report().
         */
        public void report(Context context) {
            report();
        }

    }

}
