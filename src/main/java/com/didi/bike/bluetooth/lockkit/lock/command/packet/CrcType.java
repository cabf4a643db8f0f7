package com.didi.bike.bluetooth.lockkit.lock.command.packet;

/**
 * CRC tables of the command frames.
 */
public final class CrcType {

    /**
     * CRC-16 with the polynomial 0x1021 taken bit-reversed (0x8408), in the reflected form that
     * TextCodec.crc16 runs: start 0xFFFF, result inverted.
     */
    public static final int[] CRC16_TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
            CRC16_TABLE[i] = crc;
        }
    }

    private CrcType() {
    }
}
