package com.quavinex.blackhorse.data.order;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the order being ridden or paid, and queries its state and details from the server.
 */
public class OrderManager {

    public interface OrderStateCallback {
        void onSuccess(Order order);

        void onFail();
    }

    public interface OrderDetailCallback {
        void onSuccess(Order order);

        void onFail();
    }

    private Order currentOrder;

    /**
     * Orders whose auto-pay hint has been shown.
     */
    private final Set<Long> payAlertShown = new HashSet<>();

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setCurrentOrder(Order order) {
        currentOrder = order;
    }

    public Order getCurrentOrder() {
        return currentOrder;
    }

    public Order getOrder() {
        return currentOrder;
    }

    /**
     * 0 when there is no current order.
     */
    public long getOrderId() {
        return currentOrder == null ? 0 : currentOrder.orderId;
    }

    public String getOrderNo() {
        return currentOrder == null ? "" : currentOrder.getOrderIdString();
    }

    public String getBikeId() {
        return currentOrder == null ? null : currentOrder.bikeId;
    }

    public boolean isPayAlertShown() {
        return payAlertShown.contains(getOrderId());
    }

    public void setPayAlertShown() {
        payAlertShown.add(getOrderId());
    }

    /**
     * Asks for the order and pay state of the order; the current order takes the new state when
     * it is that order.
     */
    public void queryOrderState(final long orderId, final OrderStateCallback callback) {
        OrderStatusReq req = new OrderStatusReq();
        req.orderId = orderId;
        HttpManager.getInstance().performRequest(req, new HttpCallback<OrderStatus>() {
            @Override
            public void onSuccess(OrderStatus status) {
                Order order = currentOrder != null && currentOrder.orderId == orderId ? currentOrder : new Order();
                order.orderId = orderId;
                order.orderStatus = status.orderStatus;
                order.payStatus = status.payStatus;
                callback.onSuccess(order);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                callback.onFail();
            }
        });
    }

    /**
     * Fetches the details of an order; 0 means the current order.
     */
    public void queryOrderDetail(long orderId, final OrderDetailCallback callback) {
        OrderDetailReq req = new OrderDetailReq();
        req.orderId = orderId != 0 ? orderId : getOrderId();
        HttpManager.getInstance().performRequest(req, new HttpCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                callback.onSuccess(order);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                callback.onFail();
            }
        });
    }

    private static final class Holder {
        private static final OrderManager INSTANCE = new OrderManager();
    }
}
