/*
 * Builds a lock packet with CommandFactory and checks its header against its body, then looks up
 * field ids in a packet.
 */
package com.didi.bike.bluetooth.lockkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandFactoryTest {
    @Test
    public void lockCommandHeaderCarriesTheBodyLengthAndChecksum() {
        LockPacket packet = CommandFactory.buildCommand(5, (byte) 3, (byte) 0x01, new Byte[]{49});

        assertEquals(packet.getBody().getLength(), packet.getHeader().getLength());
        // The header's CRC has to verify over the body's bytes.
        assertTrue(TextCodec.verifyCrc(packet.getHeader().getCrc(), packet.getBody().toBytes()));
    }

    @Test
    public void responseFieldIdAbove127IsFound() {
        LockPacket reply = CommandFactory.buildCommand(5, (byte) 3, (byte) 0x81, new Byte[]{0});

        // (byte) 0x81 is -127 as a signed byte while the id asked for is the int 129, so the two
        // match only when compared with the same signedness.
        assertTrue(CommandFactory.hasElementId(reply, 0x81));
        assertFalse(CommandFactory.hasElementId(reply, 0x01));
    }
}
