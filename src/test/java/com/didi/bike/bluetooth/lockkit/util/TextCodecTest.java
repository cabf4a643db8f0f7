/*
 * Pins the checksum to the CRC-16/X-25 check value for the ASCII string 123456789 and to the byte
 * order verifyCrc expects; it runs on the plain JVM without Robolectric.
 */
package com.didi.bike.bluetooth.lockkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.bike.bluetooth.lockkit.lock.command.packet.CrcType;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TextCodecTest {
    private static final byte[] PACKET = "123456789".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void lockFrameChecksumIsCrc16X25() {
        assertEquals((short) 0x906E, TextCodec.crc16(CrcType.CRC16_TABLE, PACKET));
    }

    @Test
    public void frameWithAnotherChecksumFailsVerification() {
        assertTrue(TextCodec.verifyCrc(new byte[]{(byte) 0x90, 0x6E}, PACKET));
        // The checksum is compared high byte first: 90 6E passes, the swapped 6E 90 fails.
        assertFalse(TextCodec.verifyCrc(new byte[]{0x6E, (byte) 0x90}, PACKET));
    }
}
