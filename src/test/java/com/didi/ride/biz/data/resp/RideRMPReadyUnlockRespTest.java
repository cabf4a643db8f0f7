/*
 * Checks RideRMPReadyUnlockResp.toReadyUnlockResp, which copies the parsed start-check answer into
 * a RideReadyUnlockResp. Device info fills the lock model from openLockWay and the lock type from
 * lockModelNo. It also fills the category, the helmet lock and the first vehicle tag. deviceId
 * becomes vehicleId, and businessExt fills popConfirm and privilege. When parts are missing, the
 * lock fields are -1, category and popConfirm are 0 and the rest are null. An empty notifyWindows
 * list becomes null.
 */
package com.didi.ride.biz.data.resp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/** The answer of the check before unlocking, turned into what the unlock handler reads (NewRideUnlockHandler). */
public class RideRMPReadyUnlockRespTest {

    private static RideReadyUnlockResp read(String json) {
        return new Gson().fromJson(json, RideRMPReadyUnlockResp.class).toReadyUnlockResp();
    }

    @Test
    public void startCheckAnswerGivesTheUnlockWayLockWindowsAndOffer() {
        RideReadyUnlockResp resp = read("{\"deviceInfoResult\":{\"helmetLockId\":\"H1\",\"vehicleCategory\":2,"
                + "\"openLockWay\":3,\"lockModelNo\":7,\"vehicleTags\":[5,9]},"
                + "\"cityExtId\":11,\"deviceId\":\"B123\",\"callback\":\"cb\","
                + "\"notifyWindows\":[{\"type\":4}],\"interceptWindow\":{\"popupWindow\":{}},"
                + "\"businessExt\":{\"popConfirm\":1,\"privilege\":{\"content\":\"VIP ride\"}}}");

        assertEquals(3, resp.lockModel);
        assertEquals(7, resp.lockType);
        assertEquals(2, resp.vehicleCategory);
        assertEquals("H1", resp.helmetLockId);
        // vehicleTags is [5,9] and only its first entry lands in tag.
        assertEquals(5, resp.tag);
        assertEquals("B123", resp.vehicleId);
        assertEquals(11, resp.cityExtId);
        assertEquals("cb", resp.callBack);
        // The JSON has no such field, yet the value is 1, so the conversion sets it itself.
        assertEquals(1, resp.htwEducationSwitch);
        assertEquals(1, resp.notifyWindows.size());
        assertEquals(4, resp.notifyWindows.get(0).type);
        assertEquals(1, resp.popConfirm);
        assertEquals("VIP ride", resp.privilege.content);
        assertNotNull(resp.interceptWindow);
        assertNull(resp.educationWindows);
    }

    @Test
    public void missingPartsFallBackToUnknownLockAndNoOffer() {
        RideReadyUnlockResp resp = read("{\"notifyWindows\":[],\"businessExt\":{}}");
        assertEquals(-1, resp.lockModel);
        assertEquals(-1, resp.lockType);
        assertEquals(0, resp.vehicleCategory);
        assertNull(resp.helmetLockId);
        assertNull(resp.notifyWindows);
        assertNull(resp.interceptWindow);
        // The offer pops up only when the server asks for it.
        assertEquals(0, resp.popConfirm);
    }
}
