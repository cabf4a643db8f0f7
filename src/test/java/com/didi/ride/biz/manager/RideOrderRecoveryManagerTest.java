/*
 * Checks that a listener added to the RideOrderRecoveryManager singleton gets exactly one call,
 * with state 0, when notifyNoOrder runs.
 */
package com.didi.ride.biz.manager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The order-recovery states that the manager hands to whoever listens. */
public class RideOrderRecoveryManagerTest {

    @Test
    public void registeredListenerHearsThatThereIsNoOrder() {
        List<Integer> states = new ArrayList<>();
        RideOrderRecoveryManager.RecoveryListener listener = (state, type, order) -> states.add(state);
        RideOrderRecoveryManager.getInstance().addListener(listener);
        try {
            RideOrderRecoveryManager.getInstance().notifyNoOrder();
        } finally {
            RideOrderRecoveryManager.getInstance().removeListener(listener);
        }
        assertEquals(1, states.size());
        assertEquals(0, (int) states.get(0));
    }
}
