/*
 * Checks the page state that Order.getState derives from the order and pay codes, as plain JUnit
 * without Robolectric.
 */
package com.quavinex.blackhorse.data.order;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The page state that the server's order and pay codes put a ride in. */
public class OrderTest {

    /**
     * Only the two status codes are set on a fresh Order, so getState depends on nothing else.
     */
    private static State state(int orderStatus, int payStatus) {
        Order order = new Order();
        order.orderStatus = orderStatus;
        order.payStatus = payStatus;
        return order.getState();
    }

    @Test
    public void orderCodesGiveTheStateAndALockedOrderFollowsItsPayment() {
        // Order codes 0 to 4 decide the state alone. Code 5 reads the pay code: 1 or an unknown 9
        // gives Pay, 2 or 5 gives Paid, and 3 gives Closed. An unknown order code such as 42 gives
        // None.
        assertEquals(State.Unlocking, state(0, 0));
        assertEquals(State.Timeout, state(1, 0));
        assertEquals("the pay code counts only once locked", State.Riding, state(2, 2));
        assertEquals(State.TempLock, state(3, 0));
        assertEquals(State.Locking, state(4, 0));
        assertEquals(State.Pay, state(5, 1));
        assertEquals("an unknown pay code still waits for payment", State.Pay, state(5, 9));
        assertEquals(State.Paid, state(5, 2));
        assertEquals(State.Closed, state(5, 3));
        assertEquals("refunded counts as paid", State.Paid, state(5, 5));
        assertEquals(State.None, state(42, 2));
    }
}
