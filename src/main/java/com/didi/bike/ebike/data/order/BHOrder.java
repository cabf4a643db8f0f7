/*
 * Extends the base ride order with device, Bluetooth, fee, timing and location fields for one
 * order. The Bluetooth getters read through bluetoothExtInfo.bleCommand and fall back to null or
 * -1 when either part is missing, and the status-code methods reuse them. getState combines
 * orderStatus and payStatus through OrderState and PayState into a BHState. fromRecoveryResp
 * builds a partial order from a recovery response.
 */
package com.didi.bike.ebike.data.order;

import com.didi.bike.htw.data.unlock.DeviceSpecificModel;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.didi.ride.biz.data.loadweight.RideLoadWeightParam;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;

import java.util.ArrayList;

public class BHOrder extends RideBaseOrder {

    /**
     * Starts at -1 rather than 0, and fromRecoveryResp leaves it there.
     */
    public int remainTimes = -1;
    public String helmetLockId;
    public int parkingSpotReturnScene;
    public int returnPlaceType;
    public boolean mIsFromRecovery;
    /**
     * Defaults to true for every new order, including those built by fromRecoveryResp.
     */
    public boolean isNeedPay = true;
    public boolean isNomore;
    public int cityExtId;

    public int deviceType;
    public String deviceKey;
    public String deviceId;
    public String spotId;
    public RideBluetoothExtInfo bluetoothExtInfo;
    public int cmdType;

    public long createTime;
    public long ridingDistance;
    public long ridingFee;
    public long cost;
    public String outOperAreaText;
    public boolean bookTimeout;
    public Integer eduReduce;
    public RideLoadWeightParam loadWeightParam;

    public long freeChargeTime;
    public long startChargeTime;

    public long startTime;

    public double vehicleLat;

    public double vehicleLng;

    public DeviceSpecificModel deviceSpecific;
    public ArrayList<RideLatLng> coordinates;
    public FaceRecognitionInfo faceRecognitionInfo;

    /**
     * Text form of the inherited orderId, used by getOrderId.
     */
    public String getOrderIdText() {
        return String.valueOf(this.orderId);
    }

    public String getOrderId() {
        return getOrderIdText();
    }

    public String getBikeId() {
        return this.bikeId;
    }

    /**
     * Null when there is no ext info or no command, so callers must check before use.
     */
    public String getBleCommandId() {
        RideBluetoothExtInfo rideBluetoothExtInfo = this.bluetoothExtInfo;
        if (rideBluetoothExtInfo == null || rideBluetoothExtInfo.bleCommand == null) {
            return null;
        }
        return this.bluetoothExtInfo.bleCommand.commandId;
    }

    /**
     * Requires a command whose type is above 0, so a command with type 0 gives false here while
     * getBleCommandType returns 0.
     */
    public boolean hasBleCommand() {
        RideBluetoothExtInfo rideBluetoothExtInfo = this.bluetoothExtInfo;
        return rideBluetoothExtInfo != null && rideBluetoothExtInfo.bleCommand != null && this.bluetoothExtInfo.bleCommand.commandType > 0;
    }

    /**
     * Returns -1 when the ext info or the command is missing, which hasBleCommand also treats as
     * absent.
     */
    public int getBleCommandType() {
        RideBluetoothExtInfo rideBluetoothExtInfo = this.bluetoothExtInfo;
        if (rideBluetoothExtInfo == null || rideBluetoothExtInfo.bleCommand == null) {
            return -1;
        }
        return this.bluetoothExtInfo.bleCommand.commandType;
    }

    /**
     * Null under the same conditions as getBleCommandId.
     */
    public String getBleCommandPayload() {
        RideBluetoothExtInfo rideBluetoothExtInfo = this.bluetoothExtInfo;
        if (rideBluetoothExtInfo == null || rideBluetoothExtInfo.bleCommand == null) {
            return null;
        }
        return this.bluetoothExtInfo.bleCommand.deviceCommandPayload;
    }

    /**
     * The status a Bluetooth command result reports is the type of the command sent, as for
     * RideBluetoothInfo.
     */
    public boolean hasStatusCode() {
        return hasBleCommand();
    }

    public int getStatusCode() {
        return getBleCommandType();
    }

    public boolean isCmdTypeOne() {
        return this.cmdType == 1;
    }

    /**
     * Alias of getState.
     */
    public BHState toBhState() {
        return getState();
    }

    /**
     * Maps the order code first; only LOCKED and BOOK_CANCEL also consult payStatus. NEW gives
     * Unlocking, and FAIL and TIME_OUT both give Timeout. An unknown orderStatus resolves to
     * OrderState.None and thus to BHState.None.
     */
    public BHState getState() {
        OrderState orderState = OrderState.fromCode(this.orderStatus);
        switch (orderState) {
            case None:
                return BHState.None;
            case NEW:
                return BHState.Unlocking;
            case FAIL:
                return BHState.Timeout;
            case TIME_OUT:
                return BHState.Timeout;
            case RIDING:
                return BHState.Riding;
            case BOOKING:
                return BHState.Booking;
            case LOCK_TEMP:
                return BHState.TempLock;
            case LOCKING:
                return BHState.Locking;
            case LOCKED:
                // Unpaid or unknown pay codes give Pay, since PayState.fromCode maps unknown codes
                // to NONE. Example: orderStatus 5 with payStatus 2 gives Paid, and with payStatus
                // 9 gives Pay.
                PayState lockedPayState = PayState.fromCode(this.payStatus);
                switch (lockedPayState) {
                    case NONE:
                        return BHState.Pay;
                    case UNPAID:
                        return BHState.Pay;
                    case PAYED:
                        return BHState.Paid;
                    case CLOSE:
                        return BHState.Closed;
                    // REFUNDING and REFUNDED land here and read as Paid.
                    default:
                        return BHState.Paid;
                }
            case BOOK_CANCEL:
                // Same pay mapping as LOCKED, so a cancelled booking with payStatus 3 gives
                // Closed.
                PayState cancelPayState = PayState.fromCode(this.payStatus);
                switch (cancelPayState) {
                    case NONE:
                        return BHState.Pay;
                    case UNPAID:
                        return BHState.Pay;
                    case PAYED:
                        return BHState.Paid;
                    case CLOSE:
                        return BHState.Closed;
                    default:
                        return BHState.Paid;
                }
            default:
                return BHState.None;
        }
    }

    /**
     * Null input gives null. Only the id, the two statuses and the three times are copied; every
     * other field keeps its default.
     */
    public static BHOrder fromRecoveryResp(RideOrderRecoveryResp rideOrderRecoveryResp) {
        if (rideOrderRecoveryResp == null) {
            return null;
        }
        BHOrder bHOrder = new BHOrder();
        bHOrder.orderId = rideOrderRecoveryResp.orderId;
        bHOrder.orderStatus = rideOrderRecoveryResp.orderStatus;
        bHOrder.payStatus = rideOrderRecoveryResp.payStatus;
        bHOrder.createTime = rideOrderRecoveryResp.createTime;
        bHOrder.freeChargeTime = rideOrderRecoveryResp.freeChargeTime;
        bHOrder.startChargeTime = rideOrderRecoveryResp.startChargeTime;
        return bHOrder;
    }
}
