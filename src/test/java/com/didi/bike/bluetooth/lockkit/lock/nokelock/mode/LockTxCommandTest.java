/*
 * Builds command frames from fixed password, token and number bytes and compares their hex
 * strings, which pins every byte's position; two hex characters stand for one byte, so 32
 * characters make a full frame.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 16-byte plain frames that the Bluetooth lock tasks encrypt and write to the lock. */
@RunWith(RobolectricTestRunner.class)
public class LockTxCommandTest {
    private static final byte[] TOKEN = {0x1A, 0x2B, 0x3C, 0x4D, 0x5E};
    private static final byte[] NUMBER = {0x00, 0x01, 0x02};

    @Test
    public void unlockFrameHoldsPasswordTokenAndOpenNumber() {
        OpenLockTxCommand unlock = new OpenLockTxCommand(new byte[]{0x30, 0x31, 0x32, 0x33, 0x34, 0x35}, NUMBER);
        unlock.setToken(TOKEN);

        // Counting bytes: 0501, then 06 (equal to the six password bytes), the six password bytes,
        // only the first four of the five token bytes, and the three number bytes make exactly 16,
        // so no padding follows.
        assertEquals("0501" + "06303132333435" + "1A2B3C4D" + "000102", unlock.generateString());
    }

    @Test
    public void shortFramesArePaddedToSixteenBytes() {
        String token = new GetTokenTxCommand().generateString();
        assertEquals(32, token.length());
        assertTrue(token, token.startsWith("06010101"));

        CloseLockTxCommand close = new CloseLockTxCommand(NUMBER);
        close.setToken(TOKEN);
        String frame = close.generateString();
        assertEquals(32, frame.length());
        // These come to 4 + 4 + 3 = 11 bytes; only this prefix and the total length are checked,
        // not the five padding bytes.
        assertTrue(frame, frame.startsWith("050C0101" + "1A2B3C4D" + "000102"));
    }

    @Test
    public void serverAddressChunkTakesOneCodeByteToFitNineDataBytes() {
        SetIPOrDomainFirstTxOrder chunk = new SetIPOrDomainFirstTxOrder("iot.a.com".getBytes(), 2);
        chunk.add(new byte[]{0x1A, 0x2B, 0x3C, 0x4D});

        // 3 + 9 + 4 = 16: the nine ASCII address bytes, which the 09 counts, fit with the four
        // added bytes and leave no padding.
        assertEquals("5F" + "62" + "09" + "696F742E612E636F6D" + "1A2B3C4D", chunk.generateString());
    }
}
