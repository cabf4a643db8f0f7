/*
 * Round-trips a filled result through Java object streams and checks that its parts come back.
 */
package com.didi.bike.htw.data.unlock;

import static org.junit.Assert.assertEquals;

import com.didi.bike.htw.data.cityconfig.EmergencyServiceStop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The combined pre-unlock answer travels as a Serializable extra, with each of its parts. */
@RunWith(RobolectricTestRunner.class)
public class HTWReadyUnlockResultTest {
    @Test
    public void answerWithUnlockConfirmRecoverableOrderAndServiceStopSurvivesSerialization() throws Exception {
        HTWReadyUnlockResult result = new HTWReadyUnlockResult();
        result.unlockConfirm = new UnlockConfirm();
        result.unlockConfirm.content = "Ride with care";
        result.orderRecoverResult = new UnlockRecoveryOrder();
        result.orderRecoverResult.orderId = "42";
        // An empty stop is still set so that its class goes through serialization too; any
        // non-Serializable part would make writeObject throw NotSerializableException.
        result.emergencyServiceStop = new EmergencyServiceStop();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(result);
        // Reads the written bytes into a new object, so the assertions check deserialized copies,
        // not the originals.
        HTWReadyUnlockResult read = (HTWReadyUnlockResult) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Ride with care", read.unlockConfirm.content);
        // orderId was set as the string 42, and getOrderId returns it as the number 42.
        assertEquals(42, read.orderRecoverResult.getOrderId());
    }
}
