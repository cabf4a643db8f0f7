/*
 * Checks the reversible encoding of a scan name and the parsing of hex key text into bytes.
 */
package com.didi.bike.bluetooth.lockkit.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TbitUtilTest {
    @Test
    public void scanNameOfALockMacRoundTrips() {
        String scanName = TbitUtil.encryptNewStr("0A9F");

        assertEquals("650C", scanName);
        assertEquals("0A9F", TbitUtil.decryptNewStr(scanName));
    }

    @Test
    public void scanNameWithAForeignCharacterIsNoLock() {
        // Decoding this input yields null rather than throwing.
        assertNull(TbitUtil.decryptNewStr("65X"));
    }

    @Test
    public void lockKeyIsReadAsHexOfTheGivenLength() {
        assertArrayEquals(new Byte[]{0x01, (byte) 0xAB}, TbitUtil.resolveKey("01 AB", 2));
        // Text holding two bytes when three are expected gives an empty array, not null.
        assertEquals(0, TbitUtil.resolveKey("01AB", 3).length);
    }
}
