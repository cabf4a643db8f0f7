/*
 * Serializable order record filled by Gson, with ids, timing, cost, coordinates and raw status
 * codes. getState combines the orderStatus code, and for locked orders the payStatus code as well,
 * into one State by looking them up through OrderState and PayState. copyStatusFrom overwrites
 * only the six fields declared above it and leaves location, fee, spot and later fields unchanged.
 */
package com.quavinex.blackhorse.data.order;

import com.google.gson.annotations.SerializedName;
import com.didi.bike.services.map.base.BHLatLng;

import java.io.Serializable;

public class Order implements Serializable {

    public long orderId;

    public long startTime;

    @SerializedName("ridingTime")
    public long ridingTime;

    @SerializedName("cost")
    public long cost;

    @SerializedName("orderStatus")
    public int orderStatus; // 订单状态

    @SerializedName("payStatus")
    public int payStatus; // 付款状态


    public String getOrderIdString() {
        return String.valueOf(orderId);
    }

    /**
     * 保存订单中可变状态信息
     */
    public void copyStatusFrom(Order another) {
        // orderId is copied as well, so after this call the receiver carries the other order's id.
        this.orderId = another.orderId;
        this.startTime = another.startTime;
        this.ridingTime = another.ridingTime;
        this.cost = another.cost;
        this.orderStatus = another.orderStatus;
        this.payStatus = another.payStatus;
    }

    public State getState() {
        OrderState orderState = OrderState.fromCode(orderStatus);
        // An unknown orderStatus code maps to OrderState.None and so returns State.None.
        switch (orderState) {
            case None:
                return State.None;
            case NEW:
                return State.Unlocking;
            case FAIL:
                return State.Timeout;
            case RIDING:
                return State.Riding;
            case LOCK_TEMP:
                return State.TempLock;
            case LOCKING:
                return State.Locking;
            case LOCKED:
                // Only a locked order consults payStatus: codes 0 and 1 give Pay and code 3 gives
                // Closed, while REFUNDING and REFUNDED fall to the default and give Paid. An
                // unknown code becomes PayState.NONE and therefore Pay.
                PayState payState = PayState.fromCode(payStatus);
                switch (payState) {
                    case NONE:
                        return State.Pay;
                    case UNPAID:
                        return State.Pay;
                    case PAYED:
                        return State.Paid;
                    case CLOSE:
                        return State.Closed;
                    default:
                        return State.Paid;
                }
            default:
                return State.None;
        }

    }

    @SerializedName("vehicleId")
    public String bikeId;

    @SerializedName("startLng")
    public double startLng;

    @SerializedName("startLat")
    public double startLat;

    @SerializedName("endLng")
    public double endLng;

    @SerializedName("endLat")
    public double endLat;

    public long ridingFee;

    @SerializedName("outOperAreaText")
    public String outOperAreaText;

    @SerializedName("ridingDistance")
    public long ridingDistance;

    @SerializedName("feeTime")
    public long feeTime;

    public String spotId;

    @SerializedName("coordinates")
    public BHLatLng[] coordinates;

    public int returnPlaceType;

    public boolean isNomore;
}
