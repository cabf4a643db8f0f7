package com.didi.openble.api.core.protocol.packet;

import com.didi.bike.bluetooth.lockkit.lock.command.packet.CrcType;

/**
 * The CRC-16 table of the lock protocol's packets, the one the lock kit uses.
 */
public final class CrcTable {
    public static final int[] TABLE = CrcType.CRC16_TABLE;

    private CrcTable() {
    }
}
