package com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo;

import java.util.Arrays;

/**
 * One frame of the lock protocol: header and value, as {@link ProtocolInfo} lays them out.
 */
public class Packet {
    private final PacketHeader header;
    private final PacketValue packetValue;

    public Packet(PacketHeader header, PacketValue packetValue) {
        this.header = header;
        this.packetValue = packetValue;
    }

    /**
     * Reads a frame as received; a value longer than the bytes is cut to what arrived.
     */
    public Packet(byte[] data) {
        header = new PacketHeader(Arrays.copyOf(data, ProtocolInfo.HEADER_LENGTH));
        int end = Math.min(data.length, ProtocolInfo.HEADER_LENGTH + header.getValueLength());
        byte[] value = end > ProtocolInfo.HEADER_LENGTH
                ? Arrays.copyOfRange(data, ProtocolInfo.HEADER_LENGTH, end) : new byte[0];
        packetValue = new PacketValue(value);
    }

    public PacketHeader getHeader() {
        return header;
    }

    public PacketValue getPacketValue() {
        return packetValue;
    }

    public byte[] toByteArray() {
        byte[] head = header.toByteArray();
        if (packetValue == null) {
            return head;
        }
        byte[] value = packetValue.toArray();
        byte[] out = Arrays.copyOf(head, head.length + value.length);
        System.arraycopy(value, 0, out, head.length, value.length);
        return out;
    }
}
