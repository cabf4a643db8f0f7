/*
 * Checks two parts of BHUnlockHandler. First, setCode reads a typed number (via genResult) as type
 * 0 and a scanned link's id as type 1. It gives null for a link it does not accept, and with a
 * null code it falls back to the number in its bundle. Second, addProcessorChain fills
 * mProcessorQueue from the answer's notify windows and local intercepts. The queue is read as
 * class names to pin the order of checks. A popConfirm of 1 with an estimate adds a ride-card
 * check and an education step at the end.
 */
package com.didi.ride.biz.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.biz.data.resp.BHEstimate;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.interrupt.model.NotifyWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unlocking an e-bike: the number from its code and the e-bike's own check chain. */
@RunWith(RobolectricTestRunner.class)
public class BHUnlockHandlerTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with a fresh handler whose
     * code, bundle and queue do not carry over.
     */
    private final BHUnlockHandler handler = new BHUnlockHandler();

    @Test
    public void typedNumberAndScannedLinksGiveTheVehicle() {
        handler.setCode(handler.genResult("123"));
        assertEquals("123", handler.getNumber());
        assertEquals(0, handler.getType());
        // This link's id gives 77 with type 1, while the same id on the next link gives null, so
        // the link itself decides, not only its id.
        handler.setCode("https://scan.example/hm?id=77");
        assertEquals("77", handler.getNumber());
        assertEquals(1, handler.getType());
        handler.setCode("https://other.example/bike?id=77");
        assertNull(handler.getNumber());

        // With no code set, the handler falls back to this bundle key for the number.
        handler.mBundle.putString("key_input_bicycle_no", "456");
        handler.setCode(null);
        assertEquals("456", handler.getNumber());
    }

    @Test
    public void checksQueueAroundTheEstimateWindowWithBluetoothPermissionBeforeItsWindow() {
        RideReadyUnlockReq req = new RideReadyUnlockReq();
        req.lockId = "123";
        RideReadyUnlockResp resp = new RideReadyUnlockResp();
        resp.notifyWindows = new ArrayList<>(Arrays.asList(notify(NotifyTypeEnum.SUSPECT_PRIVATE_USE_NOTIFY),
                notify(NotifyTypeEnum.EBIKE_ESTIMATE_NOTIFY)));
        LocalInterceptWindow bluetooth = new LocalInterceptWindow();
        bluetooth.type = LocalInterceptTypeEnum.OPEN_BLUETOOTH.getWindowType();
        resp.localIntercepts = new ArrayList<>(Arrays.asList(bluetooth));
        // popConfirm 0 keeps the confirmed-estimate steps out of the first chain.
        resp.popConfirm = 0;
        handler.mResult = resp;
        handler.addProcessorChain(resp, req);
        // Expected order: location permission first and two CommonNotifyProcessor steps. The
        // Bluetooth permission check comes just before the local window for the Bluetooth
        // intercept.
        assertEquals(Arrays.asList("CheckLocationPermissionProcessor", "CommonNotifyProcessor",
                "CheckUserProtocolProcessor", "CheckBTPermissionProcessor", "CommonLocalNotifyProcessor",
                "CompanyInfoProcessor", "CommonNotifyProcessor"), queued());

        // a confirmed estimate adds the ride-card step and its estimate page
        handler.mProcessorQueue.clear();
        resp.popConfirm = 1;
        resp.bhEstimate = new BHEstimate();
        handler.addProcessorChain(resp, req);
        List<String> names = queued();
        // Only the last two entries are compared, so this pins the two added steps to the end of
        // the queue.
        assertEquals(Arrays.asList("CheckRideCardsProcessor", "CommonEducationProcessor"),
                names.subList(names.size() - 2, names.size()));
    }

    private static NotifyWindow notify(NotifyTypeEnum type) {
        NotifyWindow window = new NotifyWindow();
        window.type = type.getType();
        return window;
    }

    private List<String> queued() {
        List<String> names = new ArrayList<>();
        for (RideAbsUnlockProcessor p : handler.mProcessorQueue) {
            names.add(p.getClass().getSimpleName());
        }
        return names;
    }
}
