package com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo;

/**
 * Frame constants of the lock protocol.
 *
 * A frame is an 8-byte header followed by the value:
 * | 0xAA | flags | 0x00 | sequence id | value length (2 bytes, big endian) | CRC of the value (2 bytes) |
 * flags: bit 4 marks an ACK frame, bit 5 an ACK that reports an error.
 * The value is | command id | 0x00 | and then | key | length | data | entries.
 */
public final class ProtocolInfo {
    public static final int HEADER_LENGTH = 8;
    public static final byte HEADER_MAGIC = (byte) 0xAA;
    public static final byte FLAG_ACK = 0x10;
    public static final byte FLAG_ERROR = 0x20;

    /**
     * Table of the CRC-16 over the value: polynomial 0x1021 taken bit-reversed (0x8408), start
     * 0xFFFF, result inverted (CRC-16/X-25).
     */
    public static final int[] packetCrcTable = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
            packetCrcTable[i] = crc;
        }
    }

    private ProtocolInfo() {
    }
}
