package com.didi.openble.api.core.protocol.util;

import com.didi.openble.api.core.protocol.packet.CrcTable;
import com.didi.openble.api.core.protocol.packet.Packet;
import com.didi.openble.api.core.protocol.packet.PacketHeader;
import com.didi.openble.api.core.protocol.packet.PacketHeader.PacketHeaderBuilder;
import com.didi.openble.api.core.protocol.packet.PacketPayload;
import com.didi.openble.api.core.protocol.packet.PacketPayload.PayloadEntry;

import java.util.List;

public class PacketFactory {

    /**
     * Builds a packet holding a single sub-command entry.
     */
    public static Packet create(int seq, byte command, byte subCommand, Byte[] data) {
        return create(seq, command, new PayloadEntry(subCommand, data));
    }

    public static Packet create(int seq, byte command, PayloadEntry... entries) {
        PacketPayload payload = new PacketPayload();
        payload.appendByte(command);

        if (entries != null) {
            payload.addEntries(entries);
        }

        //calculate the data length
        short dataLength = (short) payload.getSize();
        short crc = ProtocolUtil.crc16(CrcTable.TABLE, payload.toBytes());
        // The header command byte is always 0 here; the command travels as the first payload byte.
        PacketHeader header = new PacketHeaderBuilder()
                .setDataLength(dataLength)
                .setCommand((byte) 0x00)
                .setSequence((byte) seq)
                .setEncrypted(false)
                .setAckRequired(false)
                .setCrc(crc)
                .build();
        return new Packet(header, payload);
    }

    /**
     * check whether the given entry is contained in packet.
     *
     * @param packet    The packet.
     * @param entryType The entryType to check.
     * @return {@code <ul>}
     * <li>true: the packet contains the entry.</li>
     * <li>false: the packet doesn't contains the entry.</li>
     * </ul>
     */
    public static boolean hasEntryType(Packet packet, byte entryType) {
        // Throws for a header-only packet, whose payload is null.
        List<PayloadEntry> entries = packet.getPayload().getEntries();
        for (PayloadEntry entry : entries) {
            if (entry.type == entryType)
                return true;
        }
        return false;
    }
}
