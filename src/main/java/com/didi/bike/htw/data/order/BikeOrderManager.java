/*
 * Keeps an in-memory cache of bike orders keyed by order id and a separate per-order map of fee
 * and lock extras, and tracks which order id is current. Query and action methods send requests
 * through the shared request service; their callbacks either update the cached HTOrder and its
 * extras or only pass results on to the caller's callback. Status polling also publishes events on
 * the global event publisher. A network listener replays a stored pending recovery order id once
 * connectivity returns, then unregisters itself. All callers share the one instance held in
 * Holder.
 */
package com.didi.bike.htw.data.order;

import com.quavinex.blackhorse.data.order.State;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.biz.constant.Constant;
import com.didi.bike.htw.biz.network.NetworkListenerManager;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.utils.DowngradeDialogManager;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.req.RideRMPReportLoc;
import com.didi.ride.biz.data.req.RideRMPServiceFinish;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.LogUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.concurrent.ConcurrentHashMap;

public class BikeOrderManager {
    /**
     * Cached orders by id; filled by setCurrentOrder and newOrder(long), read by getOrder and
     * getCurrentOrder, and emptied by clear.
     */
    private ConcurrentHashMap<Long, HTOrder> mOrderMap = new ConcurrentHashMap<>();
    /**
     * Extras are created lazily by getExtra, one per order id, and this class never removes them.
     */
    private ConcurrentHashMap<Long, HTWOrderExtraInfo> mExtrasMap = new ConcurrentHashMap<>();
    /**
     * Id of the current order; it is 0 until set, and the fee helpers treat any value of 0 or less
     * as no current order.
     */
    private long mCurrentOid;
    /**
     * Diagnostic text written by getCurrentOrder on a miss; it keeps the last miss's text until
     * the next miss.
     */
    private String errMsg;
    /**
     * Non-null exactly while a recovery listener is registered, which is what stops a second
     * registration.
     */
    private NetworkListenerManager.NetworkChangeListener mListener;//用于监听网络状态变化

    /**
     * Private, so the only instance is the one created in Holder.
     */
    private BikeOrderManager() {
    }

    public static BikeOrderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Caches the order and makes it current; a null order changes nothing, so the previous current
     * id stays in place.
     */
    public void setCurrentOrder(HTOrder order) {
        if (order != null) {
            mCurrentOid = order.orderId;
            mOrderMap.put(order.orderId, order);
        }
    }

    /**
     * Only moves the pointer; if no order is cached under this id, getCurrentOrder returns null
     * until one is stored.
     */
    public void setCurrentOid(long orderId) {
        mCurrentOid = orderId;
    }

    public HTOrder getOrder(long orderId) {
        return mOrderMap.get(orderId);
    }

    /**
     * The Bluetooth info of a known order; null when the order is unknown or has none.
     */
    public BlueTooth getBluetoothInfo(long orderId) {
        HTOrder order = getOrder(orderId);
        return order != null ? order.bluetooth : null;
    }

    /**
     * On a miss it records errMsg with the current id and the map contents, logs it, and then
     * returns null.
     */
    public HTOrder getCurrentOrder() {
        HTOrder current = mOrderMap.get(mCurrentOid);
        if (current == null) {
            errMsg = "current order is null, currentOid===" + mCurrentOid + ", orderMap=" + mOrderMap;
            LogUtils.logI(errMsg);
        }

        return current;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public long getCurrentOid() {
        return mCurrentOid;
    }

    /**
     * Alias of getCurrentOid, as is getCurrentOrderId.
     */
    public long getOrderId() {
        return getCurrentOid();
    }

    public long getCurrentOrderId() {
        return getCurrentOid();
    }

    /**
     * Returns an empty string, not null, when there is no current order.
     */
    public String getBikeId() {
        HTOrder order = getCurrentOrder();
        return order != null ? order.bikeId : "";
    }

    /**
     * Drops cached orders only; the current id and the extras map are kept, so getCurrentOrder
     * returns null afterwards.
     */
    public void clear() {
        mOrderMap.clear();
    }

    /**
     * Creates and caches the order via newOrder(long), then sets both statuses; an existing entry
     * with the same id is replaced.
     */
    public HTOrder newOrder(long oid, int orderStatus, int payStatus) {
        HTOrder order = newOrder(oid);
        order.orderStatus = orderStatus;
        order.payStatus = payStatus;

        return order;
    }

    /**
     * Replaces any cached order with this id and does not change the current id.
     */
    public HTOrder newOrder(long oid) {
        HTOrder order = new HTOrder();
        order.orderId = oid;
        mOrderMap.put(oid, order);

        return order;
    }

    /**
     * Builds an order from a recovery response without caching it; a null status falls back to the
     * OrderState.None or PayState.NONE code.
     */
    private HTOrder newOrder(RecoveryOrder info) {
        HTOrder order = new HTOrder();
        order.orderId = info.orderId;
        order.orderStatus = info.orderStatus != null ? info.orderStatus : OrderState.None.code;
        order.payStatus = info.payStatus != null ? info.payStatus : PayState.NONE.code;

        return order;
    }

    /**
     * Does nothing, not even a callback, when the user is not logged in. On success the recovered
     * order goes to the callback but is not stored, so the caller has to call setCurrentOrder to
     * make it current.
     */
    public void requestRecoveryOrder(final RecoveryCallback callback) {
        boolean isLogin = AmmoxBizService.getUserInfoService().isLoginValid();
        if (!isLogin)
            return;

        OrderRecoveryReq request = new OrderRecoveryReq();
        AmmoxBizService.getKopService().performRequest(request, new HttpCallback<RecoveryOrder>() {
            @Override
            public void onSuccess(RecoveryOrder rsp) {
                HTOrder queryOrder = newOrder(rsp);
                if (callback != null)
                    callback.onRecoveryOrderGet(queryOrder);
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null)
                    callback.onFail();
            }
        });
    }

    /**
     * Works only on an order already in the cache. On success it copies four status fields into
     * that cached instance, calls back, and publishes polling_order_status. If the order is not
     * cached, the response is dropped with no callback and no event.
     */
    public void requestOrderStatus(final long orderId, final StatusCallback callback) {
        OrderStatusReq request = new OrderStatusReq();
        request.orderId = orderId;
        AmmoxBizService.getKopService().performRequest(request, new HttpCallback<OrderStatus>() {
            @Override
            public void onSuccess(OrderStatus rsp) {
                HTOrder order = getOrder(orderId);
                if (order == null)
                    return;

                order.payStatus = rsp.payStatus;
                order.completeType = rsp.completeType;
                order.orderStatus = rsp.orderStatus;
                order.preFinishStatus = rsp.preFinishStatus;

                // This only sets the flag; it does not clear it when the state is not Timeout.
                if (order.getState() == State.Timeout) {
                    order.timeout = true;
                }

                if (callback != null)
                    callback.onOrderStatusGet(order);

                // The event goes out after the callback and carries the same updated cached order.
                BaseEventPublisher.getPublisher().publish("polling_order_status", order);
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null)
                    callback.onFail();

                // The failure event carries no payload.
                BaseEventPublisher.getPublisher().publish("polling_order_status_FAIL");
            }
        });
    }

    /**
     * Delegates to the ride order manager with 1 as the first argument, the same value that
     * finishOrder and reportPhoneLatLng put in bizType. It casts the loaded order to HTOrder and
     * does not put it in the cache.
     */
    public void requestOrderDetail(final long orderId, final DetailCallback callback) {
        RideOrderManager.getInstance().fetchOrderDetail(1, orderId, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder order) {
                if (callback != null) {
                    callback.onOrderDetailGet((HTOrder) order);
                }
            }

            @Override
            public void onDetailFailed(int errNo, String errMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Each callback pairs a success method with onFail. The request methods skip a null callback,
     * except finishOrder, which calls its callback directly and so needs a non-null one.
     */
    public interface DetailCallback {
        void onOrderDetailGet(HTOrder order);

        void onFail();
    }

    public interface StatusCallback {
        void onOrderStatusGet(HTOrder order);

        void onFail();
    }

    public interface RecoveryCallback {
        void onRecoveryOrderGet(HTOrder order);

        void onFail();
    }

    public interface FinishOrderCallback {
        void onSucceed();

        void onFail(int code, String msg);

        void onOutTradeIdGet(HTOrder order);
    }

    public interface OutTradeIdCallBack {
        void onSuccess(String outTradeId);

        void onFail(int code, String msg);
    }

    public interface ChangeOrderFeeCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Sends one trace event with the location manager's cell, GPS and Wi-Fi status and the last
     * known fix. Any exception is swallowed, so tracing cannot stop the finish request that
     * follows.
     */
    private void traceLatLng(int finishType, boolean isRMP) {
        try {
            Context context = GlobalContext.getContext();
            //用于收集调用关锁接口时，缺失经纬度的错误情况
            BikeTrace.Builder builder = BikeTrace.buildOrderInfo("bike_order_finish_latlng_state");
            builder.addParams("cellStatus", DIDILocationManager.getInstance(context).getCellStatus());
            builder.addParams("gpsStatus", DIDILocationManager.getInstance(context).getGpsStatus());
            builder.addParams("wifiStatus", DIDILocationManager.getInstance(context).getWifiStatus());
            builder.addParams("finishType", finishType);
            DIDILocation latLng = DIDILocationManager.getInstance(context).getLastKnownLocation();
            // location_prop is "null" with no fix, "0" when either coordinate is exactly zero, and
            // otherwise the provider name plus accuracy, cache flag and time.
            if (latLng == null) {
                builder.addParams("location_prop", "null");
            } else if (latLng.getLongitude() == 0 || latLng.getLatitude() == 0) {
                builder.addParams("location_prop", "0");
            } else {
                builder.addParams("location_prop", latLng.getProvider());
                builder.addParams("accuracy", String.valueOf(latLng.getAccuracy()));
                builder.addParams("isCache", String.valueOf(latLng.isCacheLocation()));
                builder.addParams("locTime", latLng.getTime());
            }
            // usermp records the isRMP argument, and finishOrder passes true.
            builder.addParams("usermp", isRMP);
            builder.send();
        } catch (Exception e) {

        }
    }


    /**
     * Fills destName from the cached POI display name and forwards the given coordinates.
     */
    public void finishOrder(final Context context, final long orderId,
                            final FinishOrderCallback callback, final int finishType, double lat, double lng, boolean isLockLoc) {
        String destName = AmmoxBizService.getLocService().getCachePOIInfo().displayName;
        finishOrder(context, orderId, callback, finishType, destName, lat, lng, isLockLoc);
    }

    /**
     * Takes lat and lng from the cached location and passes false for isLockLoc.
     */
    public void finishOrder(final Context context, final long orderId,
                            final FinishOrderCallback callback, final int finishType, String destName) {
        LocationInfo locInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
        finishOrder(context, orderId, callback, finishType, destName, locInfo.lat, locInfo.lng, false);
    }

    /**
     * Fills both destName and the coordinates from the cached location service data.
     */
    public void finishOrder(final Context context, final long orderId,
                            final FinishOrderCallback callback, final int finishType) {
        LocationInfo locInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
        String destName = AmmoxBizService.getLocService().getCachePOIInfo().displayName;
        finishOrder(context, orderId, callback, finishType, destName, locInfo.lat, locInfo.lng, false);
    }

    /**
     * Every other overload ends here. It builds the service finish request with the city from the
     * cached POI, the county from the county manager and the order id as a string, traces the
     * location state, and then sends it. Success and failure go straight to the callback.
     */
    public void finishOrder(final Context context, final long orderId,
                            final FinishOrderCallback callback, final int finishType, String destName, double lat, double lng, boolean isLockLoc) {

        RideRMPServiceFinish finish = new RideRMPServiceFinish();

        finish.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        finish.countyId = RideCountyIdManager.getInstance().getCountyId();
        // The destination name is sent only while the remote switch is on; otherwise it is an
        // empty string.
        finish.destName = ApolloServiceFinishFeature.enable() ? destName : "";
        // Concatenating with "" turns 12345 into "12345".
        finish.orderId = orderId + "";
        finish.bizType = 1;
        // Tracing runs before the request is sent, so the logged location is the one at call time.
        traceLatLng(finishType, true);
        finish.finishType = finishType;
        AmmoxBizService.getKopService().performRequest(finish, new HttpCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                callback.onSucceed();
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }


    /**
     * A non-empty id is copied into the cached order, and the fee flags go into that order's
     * extras, before onSuccess is called. A null response or an empty id gives onFail(-1, "").
     */
    public void getOutTradeId(final long orderId, final OutTradeIdCallBack callback) {
        final OutTradeIdReq outTradeIdReq = new OutTradeIdReq();
        outTradeIdReq.orderId = orderId;
        AmmoxBizService.getKopService().performRequest(outTradeIdReq, new HttpCallback<OutTradeIdResp>() {
            @Override
            public void onSuccess(OutTradeIdResp rsp) {
                if (rsp != null && !TextUtils.isEmpty(rsp.outTradeId)) {
                    // If the order is not cached, nothing is stored, but the caller still gets
                    // onSuccess with the id.
                    HTOrder order = mOrderMap.get(orderId);
                    if (order != null) {
                        order.outTradeId = rsp.outTradeId;
                        // The first getExtra call creates the extras entry if needed, and the next
                        // two calls return that same object.
                        getExtra(orderId).isDispatchFee = rsp.isDispatchFee;
                        getExtra(orderId).haveReductionDispatchFee = rsp.haveReductionDispatchFee;
                        getExtra(orderId).poorExpReduce = rsp.poorExpReduce;
                    }
                    if (callback != null) {
                        callback.onSuccess(rsp.outTradeId);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(-1, "");
                    }
                }
            }

            // On the two codes below, the downgrade dialog shows the server message and the
            // callback is not called at all, so a caller waiting for a result gets neither
            // onSuccess nor onFail.
            @Override
            public void onFail(int code, String msg) {
                // 降级错误码直接弹降级弹窗
                if (code == 1015910 || 110302 == code) {
                    DowngradeDialogManager.getInstance().showDowngradeDialog(msg);
                } else {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }
            }
        });
    }

    /**
     * Asks the server to change the order's fee and leaves the cache untouched; with a null
     * callback the response is ignored.
     */
    public void changeOrderFee(final long orderId, final ChangeOrderFeeCallback callback) {
        final ChangeOrderFeeReq feeReq = new ChangeOrderFeeReq();
        feeReq.orderId = orderId;
        AmmoxBizService.getKopService().performRequest(feeReq, new HttpCallback<ChangeOrderFeeRsp>() {
            @Override
            public void onSuccess(ChangeOrderFeeRsp changeOrderFeeRsp) {
                if (callback == null) {
                    return;
                }
                if (changeOrderFeeRsp == null) {
                    callback.onFail(Constant.ErrorCode.ERROR_DEFAULT, "");
                } else {
                    // An isChangeFeeSuccess value of 0 counts as failure and is passed on as the
                    // error code with the server text; any other value, such as 1, counts as
                    // success. A null body reports ERROR_DEFAULT.
                    if (changeOrderFeeRsp.result == 0) {
                        callback.onFail(changeOrderFeeRsp.result, changeOrderFeeRsp.msg);
                    } else {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Reads the pending order id stored under key_network_available_order, with -1 as the default;
     * -1 means nothing is pending and no request is made. The key is removed before sending, so a
     * failed request is only traced and is not retried from storage.
     */
    public void requestBeginRecover(final Context context) {
        BeginRecoverReq recoverReq = new BeginRecoverReq();
        StorageService ss = AmmoxTechService.getStorageService();
        final long orderId = ss.getLong("key_network_available_order", -1);
        if (orderId == -1) {
            return;
        }
        ss.remove("key_network_available_order");
        recoverReq.orderId = String.valueOf(orderId);
        AmmoxBizService.getKopService().performRequest(recoverReq, new HttpCallback<BeginRecoverResp>() {
            @Override
            public void onSuccess(BeginRecoverResp result) {
                BikeTrace.Builder("assistant_report_recover_success")
                        .addParams("orderId", orderId)
                        .send();
            }

            @Override
            public void onFail(int code, String msg) {
                BikeTrace.Builder("assistant_report_recover_failed")
                        .addParams("code", code)
                        .addParams("orderId", orderId)
                        .send();
            }
        });
    }

    /**
     * Registers one listener, and a second call is ignored while it is registered. Unavailable
     * notifications are ignored and the listener stays; the first available one sends the pending
     * recovery and removes the listener.
     */
    public void observeNetworkToBeginRecover(final Context context) {
        if (mListener != null) {
            return;
        }

        mListener = new NetworkListenerManager.NetworkChangeListener() {
            @Override
            public void networkChanged(boolean isAvailable) {
                if (isAvailable) {
                    // The recovery request starts before unregistering; it returns early when
                    // nothing is stored, and the listener is removed either way.
                    requestBeginRecover(context);
                    unobserveNetworkToBeginRecover(context);
                }
            }
        };

        NetworkListenerManager networkListener = NetworkListenerManager.getInstance();
        networkListener.registerNetworkListeners(context, mListener);
    }

    /**
     * Returns at once when no listener is registered; clearing mListener lets
     * observeNetworkToBeginRecover register again.
     */
    public void unobserveNetworkToBeginRecover(final Context context) {
        if (mListener == null) {
            return;
        }

        NetworkListenerManager networkListener = NetworkListenerManager.getInstance();
        networkListener.unregisterNetworkListeners(context, mListener);

        mListener = null;
    }

    /**
     * Creates and stores an empty extras object on first use, so it never returns null, for any
     * id, including 0 or an id with no cached order.
     */
    public HTWOrderExtraInfo getExtra(long orderId) {
        if (mExtrasMap.get(orderId) != null) {
            return mExtrasMap.get(orderId);
        }
        HTWOrderExtraInfo info = new HTWOrderExtraInfo();
        mExtrasMap.put(orderId, info);
        return info;
    }

    /**
     * Ids of 0 or less are ignored; the report is sent with no callback, so its result is neither
     * observed nor retried.
     */
    public void reportPhoneLatLng(final long orderId) {
        if (orderId <= 0) {
            return;
        }
        RideRMPReportLoc req = new RideRMPReportLoc();
        req.bizType = 1;
        req.orderId = orderId + "";
        req.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        AmmoxBizService.getKopService().performRequest(req, null);
    }

    /**
     * The flags are ints from the server, and only 1 counts as true, so 0 or 2 give false. With no
     * current id, this returns false without creating extras.
     */
    public boolean isDispatchFee() {
        if (getCurrentOid() > 0) {
            return getExtra(getCurrentOid()).isDispatchFee == 1;
        }
        return false;
    }

    public boolean hasReductionDispatchFee() {
        if (getCurrentOid() > 0) {
            return getExtra(getCurrentOid()).haveReductionDispatchFee == 1;
        }
        return false;
    }

    public boolean isPoorExpReduce() {
        if (getCurrentOid() > 0) {
            return getExtra(getCurrentOid()).poorExpReduce;
        }
        return false;
    }

    /**
     * Clears the dispatch fee flag locally only; no request is sent.
     */
    public void removeDispatchFee() {
        if (getCurrentOid() > 0) {
            getExtra(getCurrentOid()).isDispatchFee = 0;
        }
    }

    /**
     * Unlike the flag helpers, this does not check the id, so with no current order it creates and
     * returns extras under id 0.
     */
    public HTWOrderExtraInfo getCurrentExtra() {
        return getExtra(getCurrentOid());
    }

    /**
     * Holder is initialized on the first getInstance call, and class initialization runs once, so
     * exactly one instance is created.
     */
    private static class Holder {
        private static BikeOrderManager INSTANCE = new BikeOrderManager();
    }
}
