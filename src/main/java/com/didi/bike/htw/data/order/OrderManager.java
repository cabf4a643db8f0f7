/*
 * Keeps the app's in-memory order state in a singleton: two maps keyed by order id hold HTOrder
 * and FeeInfo objects, and currentOrderId picks which entry the "current" getters read. KOP
 * requests for status, trade id and finishing an order send their answers to the caller's
 * callback, and some also write them into the cached order or fee info. Recovery is one-shot:
 * recoverOrder sends the order id saved in the trace store, and the network listener calls it on
 * the first reconnect and then removes itself.
 */
package com.didi.bike.htw.data.order;

import com.quavinex.blackhorse.data.order.State;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.htw.biz.network.NetworkMonitor;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.DowngradeDialogManager;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.req.RideRMPServiceFinish;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.concurrent.ConcurrentHashMap;

public class OrderManager {

    /**
     * Diagnostic text from the last getCurrentOrder miss; a later successful lookup does not clear
     * it.
     */
    private String lastMessage;
    /**
     * Concurrent maps, since KOP callbacks and UI code may touch them from different threads;
     * entries are only replaced or cleared, never merged.
     */
    private ConcurrentHashMap<Long, HTOrder> orderMap = new ConcurrentHashMap<>();
    /**
     * Created lazily by getFeeInfo and not emptied by clearOrders, so fee state outlives the
     * cached orders.
     */
    private ConcurrentHashMap<Long, FeeInfo> feeInfoMap = new ConcurrentHashMap<>();
    /**
     * Zero until an order is added or set, and the fee helpers below treat any value of zero or
     * less as "no current order".
     */
    private long currentOrderId;
    /**
     * Non-null only while a reconnect listener is registered; this is what makes
     * registerNetworkListener idempotent.
     */
    private NetworkMonitor.NetworkListener listener;

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static OrderManager instance = new OrderManager();
    }

    /**
     * Stores the order and also makes it current; a null order changes nothing.
     */
    public void addOrder(HTOrder order) {
        if (order != null) {
            currentOrderId = order.orderId;
            orderMap.put(order.orderId, order);
        }
    }

    public void setCurrentOrderId(long currentOrderId) {
        this.currentOrderId = currentOrderId;
    }

    public HTOrder getOrder(long orderId) {
        return orderMap.get(Long.valueOf(orderId));
    }

    /**
     * Returns null if currentOrderId has no cached order, for example after clearOrders, and
     * records the id and map contents in lastMessage and the log.
     */
    public HTOrder getCurrentOrder() {
        HTOrder order = orderMap.get(Long.valueOf(currentOrderId));
        if (order == null) {
            lastMessage = "current order is null, currentOid===" + currentOrderId + ", orderMap=" + orderMap;
            RideLog.log(lastMessage);
        }
        return order;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getCurrentOrderId() {
        return currentOrderId;
    }

    /**
     * Returns an empty string rather than null when there is no current order.
     */
    public String getCurrentBikeId() {
        HTOrder order = getCurrentOrder();
        if (order != null) {
            return order.bikeId;
        }
        return "";
    }

    /**
     * Only the order cache is cleared; currentOrderId and feeInfoMap keep their values.
     */
    public void clearOrders() {
        orderMap.clear();
    }

    /**
     * Replaces any cached order with the same id with a blank one and leaves currentOrderId
     * unchanged.
     */
    public HTOrder createOrder(long orderId) {
        HTOrder order = new HTOrder();
        order.orderId = orderId;
        orderMap.put(orderId, order);
        return order;
    }

    /**
     * Null statuses fall back to the None and NONE codes, so the HTOrder always holds a defined
     * status.
     */
    HTOrder toHTOrder(OrderDetailResp resp) {
        HTOrder order = new HTOrder();
        order.orderId = resp.orderId;
        order.orderStatus = resp.orderStatus == null ? OrderState.None.code : resp.orderStatus;
        order.payStatus = resp.payStatus == null ? PayState.NONE.code : resp.payStatus;
        return order;
    }

    /**
     * The reply only updates an order that is already cached; if getOrder misses, neither the
     * callback nor the polling event fires.
     */
    public void queryOrderStatus(final long orderId, final OrderStatusCallback callback) {
        OrderStatusReq request = new OrderStatusReq();
        request.orderId = orderId;

        BizServices.getKop().request(request, new KopCallback<OrderStatus>() {
            @Override
            public void onSuccess(OrderStatus resp) {
                HTOrder order = getOrder(orderId);
                if (order == null) {
                    return;
                }

                order.payStatus = resp.payStatus;
                order.completeType = resp.completeType;
                order.orderStatus = resp.orderStatus;

                order.preFinishStatus = resp.preFinishStatus;
                // The flag is only ever set here, never cleared, so a timed-out order stays marked
                // after later polls.
                if (order.getRideState() == State.Timeout) {
                    order.timeout = true;
                }

                // The callback runs before the polling event is published, so listeners of the
                // event see the order already updated.
                if (null != callback) {
                    callback.onSuccess(order);
                }

                BaseEventPublisher.getPublisher().publish("polling_order_status", order);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (null != callback) {
                    callback.onFail();
                }
                BaseEventPublisher.getPublisher().publish("polling_order_status_FAIL");
            }
        });
    }

    /**
     * The loaded order is cast to HTOrder, so the detail fetched for this business type must be an
     * HTOrder.
     */
    public void fetchRideOrder(final long orderId, final RideOrderCallback callback) {
        RideOrderManager.getInstance().fetchOrderDetail(1, orderId, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder rideBaseOrder) {
                if (null != callback) {
                    callback.onSuccess((HTOrder) rideBaseOrder);
                }
            }

            @Override
            public void onDetailFailed(int errno, String errmsg) {
                if (null != callback) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Collects the device's cell, GPS and Wi-Fi status and the current fix into a
     * "bike_order_finish_latlng_state" trace; any exception is swallowed, so it cannot stop
     * finishOrder.
     */
    private void reportFinishLocation(int finishType, boolean userMp) {
        try {
            Context context = ActivityStack.getContext();
            Trace.TraceBuilder traceBuilder = Trace.startWithOrder("bike_order_finish_latlng_state");
            traceBuilder.put("cellStatus", com.didichuxing.bigdata.dp.locsdk.f.a(context).e());
            traceBuilder.put("gpsStatus", com.didichuxing.bigdata.dp.locsdk.f.a(context).c());
            traceBuilder.put("wifiStatus", com.didichuxing.bigdata.dp.locsdk.f.a(context).d());
            traceBuilder.put("finishType", finishType);

            DIDILocation didiLocation = com.didichuxing.bigdata.dp.locsdk.f.a(context).a();
            if (didiLocation == null) {
                traceBuilder.put("location_prop", "null");
            } else if (didiLocation.getLongitude() == 0 || didiLocation.getLatitude() == 0) {
                traceBuilder.put("location_prop", "0");
            } else {
                traceBuilder.put("location_prop", didiLocation.getProvider());
                traceBuilder.put("accuracy", String.valueOf(didiLocation.getAccuracy()));
                traceBuilder.put("isCache", String.valueOf(didiLocation.isValid()));
                traceBuilder.put("locTime", didiLocation.getTime());
            }
            traceBuilder.put("usermp", userMp);
            traceBuilder.report();
        } catch (Exception e) {
            // reporting is best effort
        }
    }

    /**
     * Uses the current address's display name as destName and passes the given coordinates
     * through.
     */
    public void finishOrder(Context context, long orderId, FinishCallback callback, int finishType, double mpLat, double mpLon, boolean userMp) {
        finishOrder(context, orderId, callback, finishType, BizServices.getLocation().getCurrentAddress().displayName, mpLat, mpLon, userMp);
    }

    /**
     * Uses the last known location for the coordinates and false for userMp.
     */
    public void finishOrder(Context context, long orderId, FinishCallback callback, int finishType, String destName) {
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        finishOrder(context, orderId, callback, finishType, destName,
                locationInfo.latitude, locationInfo.longitude, false);
    }

    public void finishOrder(Context context, long orderId, FinishCallback callback, int finishType) {
        LocationInfo info = BizServices.getLocation().getLastLocation();
        finishOrder(context, orderId, callback, finishType, BizServices.getLocation().getCurrentAddress().displayName,
                info.latitude, info.longitude, false);
    }

    /**
     * The order id is sent as a string. The callback is called without a null check, so callers
     * must always pass one.
     */
    public void finishOrder(final Context context, long orderId, final FinishCallback callback, int finishType, String destName, double mpLat, double mpLon, boolean userMp) {
        RideRMPServiceFinish request = new RideRMPServiceFinish();
        request.cityId = BizServices.getLocation().getCurrentAddress().cityId;
        request.countyId = RideCountyIdManager.getInstance().getCountyId();
        // destName is only sent while FinishPoiNameConfig.isEnabled2() is true; otherwise an empty
        // name goes out.
        request.destName = FinishPoiNameConfig.isEnabled2() ? destName : "";
        request.orderId = "" + orderId;
        request.bizType = 1;

        // The trace is built before the request goes out, so it records the device state at the
        // moment the finish is asked for.
        reportFinishLocation(finishType, true);

        request.finishType = finishType;
        BizServices.getKop().request(request, new KopCallback<Void>() {
            @Override
            public void onSuccess(Void resp) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onFail(errCode, errMsg);
            }
        });
    }

    /**
     * A reply that is null or has an empty outTradeId is reported as onFail(-1, "") rather than
     * success.
     */
    public void fetchOutTradeId(final long orderId, final TradeIdCallback callback) {
        OutTradeIdReq request = new OutTradeIdReq();
        request.orderId = orderId;

        BizServices.getKop().request(request, new KopCallback<OutTradeIdResp>() {
            @Override
            public void onSuccess(OutTradeIdResp outTradeIdResp) {
                if (outTradeIdResp == null || TextUtils.isEmpty(outTradeIdResp.outTradeId)) {
                    if (null != callback) {
                        callback.onFail(-1, "");
                    }
                    return;
                }

                // The fee flags are copied into FeeInfo only when the order is cached; the
                // callback still gets the trade id either way.
                HTOrder order = orderMap.get(orderId);
                if (order != null) {
                    order.outTradeId = outTradeIdResp.outTradeId;
                    getFeeInfo(orderId).dispatchFeeFlag = outTradeIdResp.isDispatchFee;
                    getFeeInfo(orderId).reductionDispatchFeeFlag = outTradeIdResp.haveReductionDispatchFee;
                    getFeeInfo(orderId).poorExpReduce = outTradeIdResp.poorExpReduce;
                }

                if (null != callback) {
                    callback.onSuccess(outTradeIdResp.outTradeId);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // these codes mean the service is degraded; show the dialog instead of reporting
                if (errCode == 1015910 || errCode == 110302) {
                    // For these two codes only the dialog is shown and the callback is not called,
                    // so callers get no failure notice then.
                    DowngradeDialogManager.getInstance().showDowngradeDialog(errMsg);
                } else if (null != callback) {
                    callback.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * -1 is the "nothing saved" sentinel. The key is removed before the request is sent, so a
     * second call, for example on another reconnect, does not send the same order again. The
     * result is only traced, with no retry.
     */
    public void recoverOrder(final Context context) {
        BeginRecoverReq request = new BeginRecoverReq();
        DataStore store = TechServices.getTraceService();
        long orderId = store.getLong("key_network_available_order", -1L);
        if (orderId == -1L) {
            return;
        }

        store.remove("key_network_available_order");
        request.orderId = String.valueOf(orderId);
        BizServices.getKop().request(request, new KopCallback<BeginRecoverResp>() {
            @Override
            public void onSuccess(BeginRecoverResp beginRecoverResp) {
                Trace.create("assistant_report_recover_success").put("orderId", orderId).report();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Trace.create("assistant_report_recover_failed").put("code", errCode).put("orderId", orderId).report();
            }
        });
    }

    /**
     * A second call while a listener exists does nothing. Disconnect events are ignored. The first
     * connected event sends the saved order and then unregisters, so recovery runs at most once
     * per registration.
     */
    public void registerNetworkListener(final Context context) {
        if (null != listener) {
            return;
        }
        listener = new NetworkMonitor.NetworkListener() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    recoverOrder(context);
                    unregisterNetworkListener(context);
                }
            }
        };
        NetworkMonitor.getInstance().registerListener(context, listener);
    }

    /**
     * Nulling the field lets a later registerNetworkListener install a fresh listener.
     */
    public void unregisterNetworkListener(Context context) {
        if (null != listener) {
            NetworkMonitor.getInstance().unregisterListener(context, listener);
            listener = null;
        }
    }

    /**
     * Creates and caches an empty FeeInfo on a miss, so two calls for id 42 return the same object
     * and callers never get null.
     */
    public FeeInfo getFeeInfo(long orderId) {
        if (feeInfoMap.get(orderId) != null) {
            return feeInfoMap.get(orderId);
        } else {
            FeeInfo feeInfo = new FeeInfo();
            feeInfoMap.put(orderId, feeInfo);
            return feeInfo;
        }
    }

    public boolean isDispatchFeeCharged() {
        // The id check comes first, so with no current order (id 0) the result is false and no
        // FeeInfo entry is created.
        long orderId = getCurrentOrderId();
        return orderId > 0 && getFeeInfo(getCurrentOrderId()).dispatchFeeFlag == 1;
    }

    public boolean hasReductionDispatchFee() {
        long orderId = getCurrentOrderId();
        return orderId > 0 && getFeeInfo(getCurrentOrderId()).reductionDispatchFeeFlag == 1;
    }

    public boolean isPoorExpReduce() {
        return getCurrentOrderId() > 0 && getFeeInfo(getCurrentOrderId()).poorExpReduce;
    }

    /**
     * Only clears the flag when there is a current order; with id 0 nothing is touched.
     */
    public void resetDispatchFee() {
        if (getCurrentOrderId() > 0) {
            getFeeInfo(getCurrentOrderId()).dispatchFeeFlag = 0;
        }
    }

    /**
     * No id check here: with currentOrderId 0 this creates and returns a FeeInfo stored under key
     * 0.
     */
    public FeeInfo getCurrentFeeInfo() {
        return getFeeInfo(getCurrentOrderId());
    }

    public interface RideOrderCallback {
        void onSuccess(HTOrder order);

        void onFail();
    }

    public interface OrderDetailCallback {
        void onSuccess(HTOrder order);

        void onFail();
    }

    public interface OrderStatusCallback {
        void onSuccess(HTOrder order);

        void onFail();
    }

    /**
     * Failure carries the KOP error code and message, unlike the order callbacks above.
     */
    public interface FinishCallback {
        void onSuccess();

        void onFail(int errCode, String errMsg);
    }

    public interface TradeIdCallback {
        void onSuccess(String outTradeId);

        void onFail(int errCode, String errMsg);
    }
}
