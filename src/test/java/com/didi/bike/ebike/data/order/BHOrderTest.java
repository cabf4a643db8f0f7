/*
 * Pins how BHOrder is built from a recovery response and how getState maps orderStatus and
 * payStatus to a page state, using a helper that builds a bare order with only those two fields
 * set.
 */
package com.didi.bike.ebike.data.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;

import org.junit.Test;

/** The e-bike order that the start recovers, and the page state it reopens. */
public class BHOrderTest {
    @Test
    public void recoveredOrderReopensItsPage() {
        RideOrderRecoveryResp resp = new RideOrderRecoveryResp();
        resp.orderId = 9001;
        resp.orderStatus = 2;
        resp.payStatus = 0;
        resp.createTime = 1700000000000L;

        BHOrder order = BHOrder.fromRecoveryResp(resp);

        // The numeric order id comes back as the string 9001, and status 2 with pay status 0
        // reopens the Riding page.
        assertEquals("9001", order.getOrderId());
        assertEquals(1700000000000L, order.createTime);
        assertEquals(BHState.Riding, order.getState());
        // A null response gives a null order rather than an exception.
        assertNull(BHOrder.fromRecoveryResp(null));
    }

    @Test
    public void lockedOrderAsksForPaymentUntilPaidOrClosed() {
        // For status 5, pay statuses 0 and 1 ask for payment, 2 and 4 count as paid and 3 as
        // closed.
        assertEquals(BHState.Pay, state(5, 0));
        assertEquals(BHState.Pay, state(5, 1));
        assertEquals(BHState.Paid, state(5, 2));
        assertEquals(BHState.Closed, state(5, 3));
        assertEquals("refunding", BHState.Paid, state(5, 4));
        assertEquals("cancelled booking still owes", BHState.Pay, state(8, 1));
    }

    @Test
    public void otherStatusesMapToTheirPages() {
        assertEquals(BHState.Unlocking, state(0, 0));
        assertEquals("failed unlock", BHState.Timeout, state(1, 0));
        assertEquals(BHState.TempLock, state(3, 0));
        assertEquals(BHState.Locking, state(4, 0));
        assertEquals(BHState.Timeout, state(6, 0));
        assertEquals(BHState.Booking, state(7, 0));
        // Pay status does not rescue an unknown order status: 99 with pay status 2 still gives
        // None.
        assertEquals("unknown status", BHState.None, state(99, 2));
    }

    @Test
    public void orderWithoutALockCommandHasNone() {
        BHOrder order = new BHOrder();
        assertFalse(order.hasBleCommand());
        // Without extension info, the command type reads -1 and no command is reported.
        assertEquals(-1, order.getBleCommandType());

        order.bluetoothExtInfo = new RideBluetoothExtInfo();
        order.bluetoothExtInfo.bleCommand = new RideBluetoothExtInfo.BleCommand();
        order.bluetoothExtInfo.bleCommand.commandId = "c1";
        assertFalse("type 0 is no command", order.hasBleCommand());
        // The id is readable even though a command type of 0 makes hasBleCommand false.
        assertEquals("c1", order.getBleCommandId());
    }

    private static BHState state(int orderStatus, int payStatus) {
        BHOrder order = new BHOrder();
        order.orderStatus = orderStatus;
        order.payStatus = payStatus;
        return order.getState();
    }
}
