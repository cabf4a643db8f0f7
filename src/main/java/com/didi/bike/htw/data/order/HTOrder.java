/*
 * Ride order with a lock, extending RideBaseOrder with Bluetooth, location, lock, timing and fee
 * fields. The raw orderStatus, completeType and payStatus go through OrderState and then PayState
 * to produce one ride State, and isInProgress and getState use that State. The static factories
 * build orders from unlock or recovery replies and fill missing statuses with the -1 None codes.
 * clone and cloneOrder both cast the superclass clone.
 */
package com.didi.bike.htw.data.order;

import com.quavinex.blackhorse.data.order.State;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.unlock.DeviceSpecificModel;
import com.didi.bike.htw.data.unlock.UnlockOrderStatus;
import com.didi.bike.utils.BleUtils;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;

import java.util.ArrayList;

public class HTOrder extends RideBaseOrder implements Cloneable {

    public BlueTooth bluetooth;
    public ArrayList<RideLatLng> coordinates;
    public int remainTime;
    public RideLatLng nearestParkSpot;
    public int unlockType;
    public int lockType; // 车锁类型
    public int closeLockWay;
    public int tag;
    public long startTime;

    public double vehicleLat;
    public double vehicleLng;
    public long timestamp;
    public boolean timeout;
    public int serial;
    public int completeType;
    public DeviceSpecificModel deviceSpecific;

    public boolean mIsFromRecovery; // 标记是否来源于订单恢复
    public boolean shouldQuitTestMode = false;
    public int preFinishStatus;
    // The riding fee info's latest cost (cents) and distance, copied in while the trip runs.
    public long cost;
    public double distance;
    // The sn of the lock that the unlock strategies found or connected to for this order.
    public String lockSn;
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOrder();
    }

    protected HTOrder() {

    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderIdString() {
        return String.valueOf(orderId);
    }

    /**
     * For example, orderStatus 5 with payStatus 1 gives Paid, and payStatus 0 or -1 gives Pay.
     * orderStatus 6 with an unlisted completeType resolves to None.
     */
    public State getRideState() {
        OrderState orderState = OrderState.resolve(orderStatus, completeType);
        switch (orderState) {
            case None:
                return State.None;
            case NEW:
                return State.Unlocking;
            case CANCEL:
                return State.Timeout;
            case BEGIN:
                return State.Riding;
            case FINISH:
                PayState payState = PayState.resolve(payStatus);
                switch (payState) {
                    case NONE:
                        return State.Pay;
                    case UNPAID:
                        return State.Pay;
                    case PAYED:
                        return State.Paid;
                }
                 // PayState.resolve returns only the three values handled above, so FINISH always
                 // ends in Pay or Paid.
                 return State.PayClose;
            case CLOSE:
                return State.PayClose;

        }
        return State.None;
    }

    public State getState() {
        return getRideState();
    }

    /**
     * 是否进行中：the ride has begun and has not finished.
     */
    public boolean isInProgress() {
        return getRideState() == State.Riding;
    }

    /**
     * The order's lock can be driven over Bluetooth: a Bluetooth model with a valid address.
     */
    public boolean isSupportBluetooth() {
        return isBluetoothLockValid();
    }

    /**
     * 验证蓝牙锁型号与mac地址是否有效
     */
    public boolean isBluetoothLockValid() {
        // lockModel must have its low bit set, and bluetoothSn must be a valid MAC. It is
        // upper-cased because checkBluetoothAddress accepts only upper-case hex digits.
        return bluetooth != null && BleUtils.hasLowBitSet(bluetooth.lockModel)
                && !TextUtils.isEmpty(bluetooth.bluetoothSn)
                && BluetoothAdapter.checkBluetoothAddress(bluetooth.bluetoothSn.toUpperCase());
    }

    /**
     * This is the same address check without the lock-model test, so it can be true for a lock
     * that isBluetoothLockValid rejects.
     */
    public boolean hasBluetoothSn() {
        return bluetooth != null && !TextUtils.isEmpty(bluetooth.bluetoothSn)
                && BluetoothAdapter.checkBluetoothAddress(bluetooth.bluetoothSn.toUpperCase());
    }

    /**
     * The three checks cover codes 0, 1 and 2; any other closeLockWay makes all three false.
     */
    public boolean isCloseWayPrimary() {
        return closeLockWay == 0;
    }

    public boolean isCloseWaySecondary() {
        return closeLockWay == 1;
    }

    public boolean isCloseWayTertiary() {
        return closeLockWay == 2;
    }

    /**
     * Both deviceSpecific checks are false when deviceSpecific is null.
     */
    public boolean hasDeviceSpecificAbility() {
        return deviceSpecific != null && deviceSpecific.isGpsInfoQueryEnabled();
    }

    public boolean hasDeviceSpecificFlag() {
        return deviceSpecific != null && deviceSpecific.isLockReturnStateSet();
    }

    public HTOrder cloneOrder() throws CloneNotSupportedException {
        return (HTOrder) super.clone();
    }

    /**
     * Returns null for null input. Only orderId and the two statuses are set; the other fields
     * keep their defaults.
     */
    public static HTOrder fromUnlockResp(UnlockOrderStatus orderStatus) {
        if (orderStatus == null) {
            return null;
        }
        HTOrder order = new HTOrder();
        order.orderId = orderStatus.getOrderIdAsLong();
        applyStatus(order, orderStatus.orderStatus, orderStatus.payStatus);
        return order;
    }

    /**
     * A null orderStatus becomes -1, so getRideState then returns None.
     */
    private static void applyStatus(HTOrder order, Integer orderStatus, Integer payStatus) {
        if (order == null) {
            return;
        }
        order.orderStatus = orderStatus != null ? orderStatus : OrderState.None.code;
        order.payStatus = payStatus != null ? payStatus : PayState.NONE.code;
    }

    /**
     * Also copies complete_type, which getRideState needs to tell CANCEL from CLOSE for status 6.
     */
    public static HTOrder fromRecoveryResp(RideOrderRecoveryResp recoveryResp) {
        if (recoveryResp == null) {
            return null;
        }
        HTOrder order = new HTOrder();
        order.orderId = recoveryResp.orderId;
        applyStatus(order, recoveryResp.orderStatus, recoveryResp.payStatus);
        order.completeType = recoveryResp.complete_type;
        return order;
    }

    @Override
    public String toString() {
        return "HTOrder{oId=" + orderId + ",os=" + orderStatus + ",ps=" + payStatus + "}";
    }
}
