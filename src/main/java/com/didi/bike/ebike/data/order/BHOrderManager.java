/*
 * Process-wide holder of the current BHOrder, reached through getInstance. Getters read from that
 * one order and return 0, an empty string or false when none is set; setOrder, createOrder and
 * newOrder replace it, and resetOrder marks it empty in place. recoverOrder and fetchOrderDetail
 * send Kop requests, write the result into the current order from their callbacks, and then notify
 * an optional listener.
 */
package com.didi.bike.ebike.data.order;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.sidemenu.TripHistory;

import java.util.HashMap;

/**
 * 订单管理器
 */
public class BHOrderManager {

    /**
     * Shared by every caller of the singleton; null until an order is set or created, and also
     * written from the network callbacks.
     */
    private BHOrder currentOrder;

    private HashMap<Long, Boolean> orderFlagMap = new HashMap<>();

    private HashMap<Long, Boolean> orderCheckMap = new HashMap<>();

    private BHOrderManager() {
    }

    public interface OrderDetailListener {
        void onFail();

        void onSuccess(BHOrder bHOrder);
    }

    public interface OrderRecoveryListener {
        void onFail();

        void onSuccess(BHOrder bHOrder);
    }

    /**
     * The instance is built when this holder class is first initialized, on the first getInstance
     * call, and JVM class initialization runs that only once.
     */
    private static class InstanceHolder {

        private static BHOrderManager instance = new BHOrderManager();
    }

    public static BHOrderManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setOrder(BHOrder bHOrder) {
        this.currentOrder = bHOrder;
    }

    public BHOrder getOrder() {
        return this.currentOrder;
    }

    public BHOrder getCurrentOrder() {
        return getOrder();
    }

    public long getCurrentOrderId() {
        return getOrderId();
    }

    public long getOid() {
        return getOrderId();
    }

    public String getCurrentBikeId() {
        return getBikeId();
    }

    /**
     * 0 means no current order; after resetOrder this returns -1 instead, since the object stays
     * and only its id changes.
     */
    public long getOrderId() {
        BHOrder bHOrder = this.currentOrder;
        if (bHOrder == null) {
            return 0;
        }
        return bHOrder.orderId;
    }

    /**
     * Gives an empty string when no order is set, but the order's own bikeId may still be null.
     */
    public String getBikeId() {
        BHOrder bHOrder = this.currentOrder;
        if (bHOrder == null) {
            return "";
        }
        return bHOrder.bikeId;
    }

    /**
     * Keeps the same object so other holders of the reference see the change; the id becomes -1
     * and the status None's code, which getState maps to BHState.None.
     */
    public void resetOrder() {
        BHOrder bHOrder = this.currentOrder;
        if (bHOrder != null) {
            bHOrder.orderId = -1;
            this.currentOrder.orderStatus = OrderState.None.code;
        }
    }

    /**
     * The new order becomes current before the caller fills it, so newOrder's later writes land on
     * the current order.
     */
    public BHOrder createOrder(long orderId) {
        BHOrder bHOrder = new BHOrder();
        this.currentOrder = bHOrder;
        bHOrder.orderId = orderId;
        return bHOrder;
    }

    /**
     * Makes the order of a trip history record the current one.
     */
    public BHOrder newOrder(TripHistory tripHistory) {
        BHOrder bHOrder = createOrder(tripHistory.orderId);
        bHOrder.cityExtId = tripHistory.cityExtId;
        bHOrder.startTime = tripHistory.startTime;
        bHOrder.ridingTime = tripHistory.ridingTime;
        bHOrder.cost = tripHistory.cost;
        bHOrder.orderStatus = tripHistory.orderStatus;
        bHOrder.payStatus = tripHistory.payStatus;
        return bHOrder;
    }

    public void setCurrentOrder(BHOrder bHOrder) {
        setOrder(bHOrder);
    }

    /**
     * Absent statuses, which are null because the response uses Integer, default to
     * OrderState.None's code -1 and PayState.NONE's code 0.
     */
    private BHOrder toOrder(OrderRecoveryResp orderRecoveryResp) {
        BHOrder bHOrder = new BHOrder();
        bHOrder.orderId = orderRecoveryResp.orderId;
        bHOrder.orderStatus = orderRecoveryResp.orderStatus != null ? orderRecoveryResp.orderStatus.intValue() : OrderState.None.code;
        bHOrder.payStatus = orderRecoveryResp.payStatus != null ? orderRecoveryResp.payStatus.intValue() : PayState.NONE.code;
        bHOrder.cityExtId = orderRecoveryResp.cityExtId;
        return bHOrder;
    }

    /**
     * Does nothing, and calls no listener, when BizServices.getShare() reports disabled.
     */
    public void recoverOrder(Context context, final OrderRecoveryListener orderRecoveryListener) {
        if (BizServices.getShare().isEnabled()) {
            OrderRecoveryReq orderRecoveryReq = new OrderRecoveryReq();
            BizServices.getKop().request(orderRecoveryReq, new KopCallback<OrderRecoveryResp>() {
                @Override
                public void onSuccess(OrderRecoveryResp orderRecoveryResp) {
                    BHOrder order = BHOrderManager.this.toOrder(orderRecoveryResp);
                    // An orderId of 0 means there is no order to recover, so the current order is
                    // kept, yet the listener still receives the converted order.
                    if (orderRecoveryResp.orderId != 0) {
                        BHOrderManager.getInstance().setOrder(order);
                    }
                    if (orderRecoveryListener != null) {
                        orderRecoveryListener.onSuccess(order);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if (orderRecoveryListener != null) {
                        orderRecoveryListener.onFail();
                    }
                }
            });
        }
    }

    /**
     * An orderId of 0 selects the current order's id, so a current order must exist in that case.
     * The id is captured in requestedOrderId for the callback to compare.
     */
    public void fetchOrderDetail(long orderId, final OrderDetailListener orderDetailListener) {
        OrderDetailReq orderDetailReq = new OrderDetailReq();
        if (orderId == 0) {
            orderId = this.currentOrder.orderId;
        }
        orderDetailReq.orderId = orderId;
        final long requestedOrderId = orderId;
        BizServices.getKop().request(orderDetailReq, new KopCallback<BHOrderDetailResp>() {
            @Override
            public void onSuccess(BHOrderDetailResp bHOrderDetailResp) {
                // With no current order, one is created for the requested id and filled below.
                if (BHOrderManager.this.currentOrder == null) {
                    BHOrderManager.this.currentOrder = new BHOrder();
                    BHOrderManager.this.currentOrder.orderId = requestedOrderId;
                } else if (BHOrderManager.this.currentOrder.orderId != requestedOrderId) {
                    if (orderDetailListener != null) {
                        orderDetailListener.onFail();
                    }
                    return;
                }
                // Copies the response fields onto the current order in place, overwriting its
                // statuses, bike id and city along with route and fee data.
                BHOrderManager.this.currentOrder.startLng = bHOrderDetailResp.startLng;
                BHOrderManager.this.currentOrder.startLat = bHOrderDetailResp.startLat;
                BHOrderManager.this.currentOrder.endLng = bHOrderDetailResp.endLng;
                BHOrderManager.this.currentOrder.endLat = bHOrderDetailResp.endLat;
                BHOrderManager.this.currentOrder.freeRidingOver = bHOrderDetailResp.freeRidingOver;
                BHOrderManager.this.currentOrder.returnPlaceType = bHOrderDetailResp.returnPlaceType;
                BHOrderManager.this.currentOrder.payStatus = bHOrderDetailResp.payStatus;
                BHOrderManager.this.currentOrder.orderStatus = bHOrderDetailResp.orderStatus;
                BHOrderManager.this.currentOrder.bikeId = bHOrderDetailResp.bikeId;
                BHOrderManager.this.currentOrder.cityExtId = bHOrderDetailResp.cityExtId;
                BHOrderManager.this.currentOrder.coordinates = bHOrderDetailResp.coordinates;
                BHOrderManager.this.currentOrder.cost = bHOrderDetailResp.cost;
                BHOrderManager.this.currentOrder.startTime = bHOrderDetailResp.startTime;
                BHOrderManager.this.currentOrder.feeTime = bHOrderDetailResp.feeTime;
                BHOrderManager.this.currentOrder.ridingDistance = bHOrderDetailResp.ridingDistance;
                BHOrderManager.this.currentOrder.ridingTime = bHOrderDetailResp.ridingTime;
                BHOrderManager.this.currentOrder.outOperAreaText = bHOrderDetailResp.outOperAreaText;
                if (orderDetailListener != null) {
                    orderDetailListener.onSuccess(BHOrderManager.this.currentOrder);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (orderDetailListener != null) {
                    orderDetailListener.onFail();
                }
            }
        });
    }

    /**
     * 当前订单的 returnPlaceType 为 2 或 3 时返回 true
     */
    public boolean isSpecialReturnPlace() {
        // No current order gives false.
        BHOrder bHOrder = this.currentOrder;
        if (bHOrder == null) {
            return false;
        }
        return bHOrder.returnPlaceType == 2 || this.currentOrder.returnPlaceType == 3;
    }

    /**
     * Ignored when no order is set, so getCityExtId would still return 0.
     */
    public void setCityExtId(int cityExtId) {
        BHOrder bHOrder = this.currentOrder;
        if (bHOrder == null) {
            return;
        }
        bHOrder.cityExtId = cityExtId;
    }

    public int getCityExtId() {
        BHOrder bHOrder = this.currentOrder;
        if (bHOrder == null) {
            return 0;
        }
        return bHOrder.cityExtId;
    }
}
