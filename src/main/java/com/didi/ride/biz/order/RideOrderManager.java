/*
 * Keeps the app-wide current order identity, made of an order id and a biz type. Type 1 routes to
 * the HT OrderManager and type 2 to BHOrderManager, and order lookups are forwarded to whichever
 * of the two the type selects. Three network flows fill those managers: recoverOrder asks the
 * server for a recoverable order and chains into fetchOrderDetail. fetchOrderDetail converts the
 * detail response into an HTOrder or BHOrder, stores it, caches the raw response and notifies
 * RideOrderRecoveryManager, while pollOrderStatus patches status fields onto the order already
 * stored. Most getters read the managers at call time, so their results depend on the last
 * setCurrentOrder or setBizType call, and one lazily created instance is shared through
 * getInstance.
 */
package com.didi.ride.biz.order;

import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTWOrderExtraInfo;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.htw.data.order.FeeInfo;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.htw.data.unlock.UnlockOrderStatus;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.order.OrderStatusInfo;
import com.didi.ride.biz.data.order.RideOrderStatusReq;
import com.didi.ride.biz.data.req.RideOrderRecoveryReq;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;
import com.didi.ride.biz.manager.RideOrderRecoveryManager;
import com.didi.ride.util.RideLog;

/** 非生命周期敏感的订单管理Manager，应该用于保存维护一些公共的数据的 */
public class RideOrderManager {
    /**
     * Id of the order treated as current; it is 0 until set, and setBizType replaces it from a biz
     * manager whenever it picks type 1 or 2.
     */
    private long orderId;
    /**
     * Selects the order family: 1 reads HT orders from OrderManager and 2 reads BH orders from
     * BHOrderManager; any other value makes the type-switched getters fall back to 0 or an empty
     * order.
     */
    private int bizType;

    /**
     * 当前订单详情
     */
    private RideOrderDetailResp orderDetail;

    private RideOrderManager() {
    }

    public static RideOrderManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only type 1 also records the id in OrderManager; for type 2 the id is kept here alone and
     * BHOrderManager is left untouched, so setCurrentOrder(42, 2) does not change what
     * getCurrentBhOrder returns.
     */
    public void setCurrentOrder(long orderId, int bizType) {
        RideLog.log("setCurrentOid oid===" + orderId + ", biz=" + bizType);
        this.orderId = orderId;
        this.bizType = bizType;
        if (bizType == 1) {
            OrderManager.getInstance().setCurrentOrderId(orderId);
        }
    }

    /**
     * 切换订单类型
     */
    public void setBizType(int bizType) {
        RideLog.log("setCurrentOid biz===" + bizType);
        this.bizType = bizType;
        // Unlike setCurrentOrder, the id flows the other way: it is pulled from the chosen
        // manager, so switching to 2 makes getOrderId return BHOrderManager's current id; for any
        // other type orderId keeps its old value.
        if (bizType == 2) {
            orderId = BHOrderManager.getInstance().getCurrentOrderId();
        } else if (bizType == 1) {
            orderId = OrderManager.getInstance().getCurrentOrderId();
        }
    }

    public int getBizType() {
        return bizType;
    }

    /**
     * Reads the start point from the current order of the selected type at call time; with neither
     * type 1 nor 2 selected the result is 0, and getStartLng follows the same switch.
     */
    public double getStartLat() {
        if (bizType == 1) {
            return OrderManager.getInstance().getCurrentOrder().startLat;
        } else if (bizType == 2) {
            return BHOrderManager.getInstance().getCurrentOrder().startLat;
        } else {
            return 0;
        }
    }

    public double getStartLng() {
        if (bizType == 1) {
            return OrderManager.getInstance().getCurrentOrder().startLng;
        } else if (bizType == 2) {
            return BHOrderManager.getInstance().getCurrentOrder().startLng;
        } else {
            return 0;
        }
    }


    /**
     * Wraps the id and statuses in an UnlockOrderStatus so HTOrder.fromUnlockResp sets up the base
     * order, then copies the shared location and timing fields; HT-only fields are copied just
     * when htwDetail is present, otherwise they keep whatever fromUnlockResp left.
     */
    private HTOrder convertToHtOrder(RideOrderDetailResp detailResp) {
        UnlockOrderStatus status = new UnlockOrderStatus();
        // UnlockOrderStatus carries the order id as a string, so the numeric id is converted here.
        status.orderId = String.valueOf(detailResp.orderId);
        status.orderStatus = detailResp.orderStatus;
        status.payStatus = detailResp.payStatus;
        HTOrder htOrder = HTOrder.fromUnlockResp(status);
        htOrder.bikeId = detailResp.vehicleId;
        htOrder.endLat = detailResp.endLat;
        htOrder.endLng = detailResp.endLng;
        htOrder.startLat = detailResp.startLat;
        htOrder.startLng = detailResp.startLng;
        htOrder.ridingTime = detailResp.ridingTime;
        htOrder.feeTime = detailResp.feeTime;
        htOrder.freeRidingOver = detailResp.freeRidingOver;
        RideOrderDetailResp.HtwOrderDetail htwDetail = detailResp.htwDetail;
        if (htwDetail != null) {
            htOrder.tag = htwDetail.tag;
            htOrder.bluetooth = htwDetail.bluetooth;
            htOrder.completeType = htwDetail.completeType;
            htOrder.lockType = htwDetail.lockType;
            htOrder.preFinishStatus = htwDetail.preFinishStatus;
            htOrder.unlockType = htwDetail.unlockType;
            htOrder.serial = htwDetail.serial;
            htOrder.closeLockWay = htwDetail.closeLockWay;
            htOrder.deviceSpecific = htwDetail.deviceSpecific;
        }
        return htOrder;
    }

    /**
     * Fills a new BHOrder straight from the response, including bookTimeout and startTime; the
     * BH-specific fields come from bhDetail and stay at BHOrder defaults when it is null.
     */
    private BHOrder convertToBhOrder(RideOrderDetailResp detailResp) {
        BHOrder bhOrder = new BHOrder();
        bhOrder.bikeId = detailResp.vehicleId;
        bhOrder.ridingTime = detailResp.ridingTime;
        bhOrder.endLat = detailResp.endLat;
        bhOrder.endLng = detailResp.endLng;
        bhOrder.feeTime = detailResp.feeTime;
        bhOrder.startTime = detailResp.startTime;
        bhOrder.orderId = detailResp.orderId;
        bhOrder.orderStatus = detailResp.orderStatus;
        bhOrder.payStatus = detailResp.payStatus;
        bhOrder.startLat = detailResp.startLat;
        bhOrder.startLng = detailResp.startLng;
        bhOrder.freeRidingOver = detailResp.freeRidingOver;
        bhOrder.bookTimeout = detailResp.bookTimeout;

        RideOrderDetailResp.BikeOrderDetail bhDetail = detailResp.bhDetail;
        if (bhDetail != null) {
            bhOrder.cityExtId = bhDetail.cityExtId;
            bhOrder.coordinates = bhDetail.coordinates;
            bhOrder.cost = bhDetail.cost;
            bhOrder.returnPlaceType = bhDetail.returnPlaceType;
            bhOrder.ridingDistance = bhDetail.ridingDistance;
            bhOrder.deviceSpecific = bhDetail.deviceSpecific;
            bhOrder.cmdType = bhDetail.cmdType;
            bhOrder.helmetLockId = bhDetail.helmetLockId;
            bhOrder.faceRecognitionInfo = bhDetail.getFaceRecognitionInfo();
        }
        return bhOrder;
    }

    public long getOrderId() {
        return this.orderId;
    }


    /**
     * No request is made here; the order is obtained from OrderManager.createOrder after the id is
     * logged.
     */
    public HTOrder fetchHtOrder(long orderId) {
        RideLog.log("newHTOrder, oid===" + orderId);
        return OrderManager.getInstance().createOrder(orderId);
    }

    public BHOrder fetchBhOrder(long orderId) {
        RideLog.log("newBHOrder, oid===" + orderId);
        return BHOrderManager.getInstance().createOrder(orderId);
    }

    public HTOrder getHtOrderById(long orderId) {
        return OrderManager.getInstance().getOrder(orderId);
    }

    public BHOrder getCurrentBhOrder() {
        return BHOrderManager.getInstance().getCurrentOrder();
    }

    /**
     * True only when a current HT order exists, its ride state is Riding and its preFinishStatus
     * equals 1; bizType is not consulted, so this reads the HT manager even while a BH order is
     * current.
     */
    public boolean isPreFinishRiding() {
        HTOrder currentOrder = OrderManager.getInstance().getCurrentOrder();
        return currentOrder != null && currentOrder.getRideState() == State.Riding && currentOrder.preFinishStatus == 1;
    }

    public HTOrder getCurrentHtOrder() {
        return OrderManager.getInstance().getCurrentOrder();
    }

    /**
     * Returns 0 when no HT order is current, and getCurrentHTOrderExtra then uses 0 as its lookup
     * key.
     */
    public long getCurrentHtOrderId() {
        HTOrder htOrder = OrderManager.getInstance().getCurrentOrder();
        return htOrder != null ? htOrder.orderId : 0;
    }

    /**
     * The client-side extras (return type, lock-confirm coordinates) kept for the current HT
     * order; an empty entry is made on first use, so this never returns null.
     */
    public HTWOrderExtraInfo getCurrentHTOrderExtra() {
        return BikeOrderManager.getInstance().getExtra(getCurrentHtOrderId());
    }

    /**
     * Read from OrderManager whatever bizType is selected.
     */
    public FeeInfo getHtwDetail() {
        return OrderManager.getInstance().getCurrentFeeInfo();
    }

    /**
     * 0 when there is no current HT order.
     */
    public int getLockType() {
        HTOrder htOrder = OrderManager.getInstance().getCurrentOrder();
        return htOrder != null ? htOrder.lockType : 0;
    }

    public BHOrder getEbikeOrder() {
        return BHOrderManager.getInstance().getCurrentOrder();
    }

    public long getBhOrderId() {
        return BHOrderManager.getInstance().getCurrentOrder().orderId;
    }


    /**
     * Stamps the selected bizType into orderType on the order from the matching manager, so
     * holders of a plain RideBaseOrder can tell its family; the result is null when that manager
     * has no current order, but a fresh empty RideBaseOrder when bizType is neither 1 nor 2.
     */
    public RideBaseOrder getCurrentOrder() {
        if (bizType == 1) {
            HTOrder order = OrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                order.orderType = bizType;
            }
            return order;
        } else if (bizType == 2) {
            BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                order.orderType = bizType;
            }
            return order;
        }
        return new RideBaseOrder();
    }

    /**
     * Raw response cached by the last successful fetchOrderDetail; null before the first one.
     */
    public RideOrderDetailResp getOrderDetail() {
        return orderDetail;
    }

    /**
     * 恢复 当前需要用到的订单，这个方法会独立进行recyle和重新dispatch
     */
    public void recoverOrder(final RecoveryListener listener) {
        // While the shared service reports blocked, nothing is requested and the listener is never
        // called.
        if (BizServices.getShare().isBlocked()) {
            return;
        }

        RideOrderRecoveryReq req = new RideOrderRecoveryReq();
        BizServices.getKop().request(req, new KopCallback<RideOrderRecoveryResp>() {
            @Override
            public void onSuccess(final RideOrderRecoveryResp resp) {
                //orderId>0时拉取订单详情
                if (resp.orderId > 0) {
                    // The detail is fetched with the bizType and orderId the server reported, not
                    // the values held in this class.
                    RideOrderManager.getInstance().fetchOrderDetail(resp.bizType, resp.orderId, new OrderDetailListener() {
                        // Runs after fetchOrderDetail has itself passed this order to
                        // handleRecoveryOrder, so the recovery manager receives it twice before
                        // the listener hears of it; order is null if the reported bizType is
                        // neither 1 nor 2.
                        @Override
                        public void onDetailLoaded(RideBaseOrder order) {
                            //查询成功
                            RideOrderRecoveryManager.getInstance().handleRecoveryOrder(resp.bizType, order);

                            if (listener != null) {
                                listener.onRecoveredOrder(resp.bizType, order);
                            }
                        }

                        @Override
                        public void onDetailFailed(int bizType, String msg) {
                            //查询失败
                            if (listener != null) {
                                // The first argument, named bizType in this callback, is the error
                                // code from fetchOrderDetail, e.g. -1 for an empty detail
                                // response.
                                listener.onRecoverFailed(bizType, msg);
                            }
                        }
                    });
                } else {
                    //查询订单信息成功，但orderId=0
                    RideOrderRecoveryManager.getInstance().notifyNoOrder();//清空当前用户身上的恢复状态
                    // -2 marks a query that succeeded but found no order, distinct from the -1
                    // that fetchOrderDetail uses for an empty detail response.
                    if (listener != null) {
                        listener.onRecoverFailed(-2, "");
                    }
                }
            }

            @Override
            public void onFailure(int bizType, String msg) {
                //查询失败
                if (listener != null) {
                    // The request's failure code is forwarded unchanged as the listener's error
                    // code.
                    listener.onRecoverFailed(bizType, msg);
                }
            }
        });
    }

    /**
     * 获取订单状态
     */
    public void pollOrderStatus(final int bizType, long orderId, final StatusListener listener) {
        // Only orderId and bizType go into the request; the reply is applied to whatever order is
        // current in that biz manager, not looked up by orderId.
        RideOrderStatusReq req = new RideOrderStatusReq();
        req.orderId = orderId;
        req.bizType = bizType;
        BizServices.getKop().request(req, new KopCallback<OrderStatusInfo>() {
            @Override
            public void onSuccess(final OrderStatusInfo resp) {
                RideBaseOrder baseOrder = getOrderOfBiz(bizType);
                // If that manager holds no current order, the response is dropped and the listener
                // hears neither success nor failure.
                if (baseOrder != null) {
                    // 刷新订单状态到本地
                    baseOrder.orderStatus = resp.orderStatus;
                    baseOrder.payStatus = resp.payStatus;
                    // Only HT orders carry the pre-finish and completion fields, so those two are
                    // copied just for that type.
                    if (baseOrder instanceof HTOrder) {
                        HTOrder htOrder = (HTOrder) baseOrder;
                        htOrder.preFinishStatus = resp.preFinishStatus;
                        htOrder.completeType = resp.completeType;
                    }

                    // Recovery handling runs before the listener, with the statuses already
                    // refreshed.
                    RideOrderRecoveryManager.getInstance().handleRecoveryOrder(bizType, baseOrder);
                    if (listener != null) {
                        listener.onOrderUpdated(baseOrder);
                    }
                }
            }

            @Override
            public void onFailure(int bizType, String msg) {
                if (listener != null) {
                    listener.onFailed(bizType, msg);
                }
                // The event is published on every failure, whether or not a listener was given.
                BaseEventPublisher.getPublisher().publish("polling_order_status_FAIL");
            }
        });
    }

    /**
     * 获取订单的详细信息
     */
    public void fetchOrderDetail(final int bizType, final long orderId, final OrderDetailListener listener) {
        RideOrderDetailReq req = new RideOrderDetailReq();
        req.orderId = orderId;
        req.bizType = bizType;
        BizServices.getKop().request(req, new KopCallback<RideOrderDetailResp>() {
            @Override
            public void onSuccess(RideOrderDetailResp resp) {
                // A null body counts as failure with code -1; nothing is stored and orderDetail
                // keeps its previous value.
                if (resp == null) {
                    if (listener != null) {
                        listener.onDetailFailed(-1, "");
                    }
                } else {
                    // The requested id overwrites whatever id the response carried, so the
                    // converted order, the cached orderDetail and the published event all use the
                    // id that was asked for.
                    resp.orderId = orderId;
                    RideBaseOrder baseOrder = null;
                    if (bizType == 1) {
                        baseOrder = convertToHtOrder(resp);
                        // HT orders are added to OrderManager's collection, while BH orders below
                        // replace BHOrderManager's current order; neither path changes this
                        // class's orderId or bizType.
                        OrderManager.getInstance().addOrder((HTOrder) baseOrder);
                    } else if (bizType == 2) {
                        baseOrder = convertToBhOrder(resp);
                        BHOrderManager.getInstance().setCurrentOrder((BHOrder) baseOrder);
                    }

                    // For a bizType other than 1 or 2, baseOrder is still null here and is passed
                    // on as null to the recovery manager and the listener.
                    RideOrderRecoveryManager.getInstance().handleRecoveryOrder(bizType, baseOrder);
                    // Cached before the listener runs, so getOrderDetail already returns this
                    // response inside onDetailLoaded.
                    orderDetail = resp;
                    if (listener != null) {
                        listener.onDetailLoaded(baseOrder);
                    }
                    // Published last, carrying the raw response rather than the converted order.
                    BaseEventPublisher.getPublisher().publish("on_order_detail_get", resp);
                }
            }

            @Override
            public void onFailure(int bizType, String msg) {
                if (listener != null) {
                    listener.onDetailFailed(bizType, msg);
                }
            }
        });
    }

    /**
     * Returns null for any bizType other than 1 or 2, and also when that manager has no current
     * order; unlike getCurrentOrder it ignores the held bizType and stamps no orderType.
     */
    public RideBaseOrder getOrderOfBiz(int bizType) {
        RideBaseOrder baseOrder = null;
        if (bizType == 2) {
            baseOrder = getCurrentBhOrder();
        } else if (bizType == 1) {
            baseOrder = getCurrentHtOrder();
        }

        return baseOrder;
    }

    // The same lookups under the names that callers across the app use.

    public void setCurrentOid(long orderId, int bizType) {
        setCurrentOrder(orderId, bizType);
    }

    public void setCurrentOid(int bizType) {
        setBizType(bizType);
    }

    public long getCurrentOid() {
        return getOrderId();
    }

    public int getCurrentBizId() {
        return getBizType();
    }

    public HTOrder newHTOrder(long orderId) {
        return fetchHtOrder(orderId);
    }

    public HTOrder getCurrentHTOrder() {
        return getCurrentHtOrder();
    }

    public HTOrder getHTOrder() {
        return getCurrentHtOrder();
    }

    public HTOrder getHtOrder() {
        return getCurrentHtOrder();
    }

    public HTOrder getHTOrder(long orderId) {
        return getHtOrderById(orderId);
    }

    public HTOrder getOrder(long orderId) {
        return getHtOrderById(orderId);
    }

    public long getCurrentHTOrderId() {
        return getCurrentHtOrderId();
    }

    public BHOrder getCurrentBHOrder() {
        return getCurrentBhOrder();
    }

    public BHOrder getBHOrder() {
        return getEbikeOrder();
    }

    public long getCurrentBHOrderId() {
        return getBhOrderId();
    }

    public RideBaseOrder getOrder(int bizType) {
        return getOrderOfBiz(bizType);
    }

    public RideOrderDetailResp getOrderDetailResult() {
        return getOrderDetail();
    }

    /** 持久化和删除本地订单 */
    public void persistLocalOrder(boolean persist) {
        // With persist true, the order is saved only when an order id above 0 is held; the value
        // stored under key_local_order is getCurrentOrder, which can be null or an empty
        // RideBaseOrder depending on bizType.
        if (persist) {
            if (getOrderId() > 0) {
                TechServices.getTraceService().put("key_local_order", getCurrentOrder());
            }
        } else {
            // Passing false removes the saved entry regardless of the current order.
            TechServices.getTraceService().remove("key_local_order");
        }
    }

    /**
     * Answered by the KopCallback in RideOrderManager$1: onRecovered when the recovery response
     * has a positive orderStatus, and onNotRecovered otherwise or on request failure.
     */
    public interface RecoveryCheckListener {
        void onRecovered();

        void onNotRecovered();
    }

    /**
     * Callback for recoverOrder; onRecoverFailed receives -2 when the server has no order, or else
     * the failure code from the recovery request or the detail fetch.
     */
    public interface RecoveryListener {
        void onRecoveredOrder(int bizType, RideBaseOrder baseOrder);

        void onRecoverFailed(int errCode, String failMsg);
    }

    /**
     * Callback for pollOrderStatus; onOrderUpdated receives the locally stored order after its
     * status fields have been overwritten.
     */
    public interface StatusListener {
        void onOrderUpdated(RideBaseOrder baseOrder);

        void onFailed(int errCode, String failMsg);
    }

    /**
     * Callback for fetchOrderDetail; onDetailLoaded receives null when bizType is neither 1 nor 2.
     */
    public interface OrderDetailListener {
        void onDetailLoaded(RideBaseOrder order);

        void onDetailFailed(int errCode, String failMsg);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static RideOrderManager instance = new RideOrderManager();
    }
}
