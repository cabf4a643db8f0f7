package com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo;

import java.util.Arrays;

/**
 * The 8-byte frame header described in {@link ProtocolInfo}.
 */
public class PacketHeader {
    private final byte[] bytes;

    public PacketHeader(byte[] bytes) {
        this.bytes = Arrays.copyOf(bytes, ProtocolInfo.HEADER_LENGTH);
    }

    public PacketHeader(boolean ack, boolean error, int sequenceId, int valueLength, short crc) {
        bytes = new byte[ProtocolInfo.HEADER_LENGTH];
        bytes[0] = ProtocolInfo.HEADER_MAGIC;
        bytes[1] = (byte) ((ack ? ProtocolInfo.FLAG_ACK : 0) | (error ? ProtocolInfo.FLAG_ERROR : 0));
        bytes[3] = (byte) sequenceId;
        bytes[4] = (byte) (valueLength >> 8);
        bytes[5] = (byte) valueLength;
        bytes[6] = (byte) (crc >> 8);
        bytes[7] = (byte) crc;
    }

    public boolean isAck() {
        return (bytes[1] & ProtocolInfo.FLAG_ACK) != 0;
    }

    public boolean isError() {
        return (bytes[1] & ProtocolInfo.FLAG_ERROR) != 0;
    }

    public int getSequenceId() {
        return bytes[3] & 0xff;
    }

    public int getValueLength() {
        return ((bytes[4] & 0xff) << 8) | (bytes[5] & 0xff);
    }

    public byte[] getCRC() {
        return Arrays.copyOfRange(bytes, 6, 8);
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
