/*
 * Parses the raw advertising bytes of a scan result into a LowScanRecord of service UUIDs and
 * manufacturer data. parseBroadcastDataFromBytes walks the length-type-value structures in order
 * and hands UUID payloads to addUuids by byte size. It records manufacturer data by its two-byte
 * id, and any out-of-range read makes the whole record null.
 */
package com.didi.bike.bluetooth.easyble.util;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Reads the advertising data of a scan: the service UUIDs (16, 32 and 128 bit) and the
 * manufacturer data, from its length-type-value structures.
 */
public class BluetoothUuidUtil {
    /**
     * Appended to a 16 or 32 bit value written as eight hex digits to build a full UUID.
     */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    private static final int TYPE_UUID16_PARTIAL = 0x02;
    private static final int TYPE_UUID16 = 0x03;
    private static final int TYPE_UUID32_PARTIAL = 0x04;
    private static final int TYPE_UUID32 = 0x05;
    private static final int TYPE_UUID128_PARTIAL = 0x06;
    private static final int TYPE_UUID128 = 0x07;
    private static final int TYPE_MANUFACTURER = 0xFF;

    /**
     * The record of the advertising bytes, or null when they can't be read.
     */
    public static LowScanRecord parseBroadcastDataFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        int offset = 0;
        try {
            while (offset < scanRecord.length) {
                // The length byte counts the type byte plus the data, so a structure "03 03 0D 18"
                // has 2 data bytes; a zero length marks the end and stops parsing.
                int length = scanRecord[offset++] & 0xff;
                if (length == 0) {
                    break;
                }
                int dataLength = length - 1;
                int type = scanRecord[offset++] & 0xff;
                switch (type) {
                    case TYPE_UUID16_PARTIAL:
                    case TYPE_UUID16:
                        addUuids(scanRecord, offset, dataLength, 2, uuids);
                        break;
                    case TYPE_UUID32_PARTIAL:
                    case TYPE_UUID32:
                        addUuids(scanRecord, offset, dataLength, 4, uuids);
                        break;
                    case TYPE_UUID128_PARTIAL:
                    case TYPE_UUID128:
                        addUuids(scanRecord, offset, dataLength, 16, uuids);
                        break;
                    case TYPE_MANUFACTURER:
                        if (dataLength < 2) {
                            break;
                        }
                        // The id is little-endian: bytes 34 12 give 0x1234; the rest of the
                        // structure is the data stored under it.
                        int id = ((scanRecord[offset + 1] & 0xff) << 8) | (scanRecord[offset] & 0xff);
                        // A repeated id overwrites the earlier entry in the SparseArray.
                        manufacturerData.put(id, Arrays.copyOfRange(scanRecord, offset + 2, offset + dataLength));
                        break;
                    default:
                        break;
                }
                // offset already points past the type byte, so adding the data length lands on the
                // next length byte.
                offset += dataLength;
            }
        } catch (IndexOutOfBoundsException e) {
            // A truncated structure makes the whole record null, not a partial one.
            return null;
        }
        // No UUIDs gives a null list, not an empty one; manufacturer data is always a SparseArray,
        // maybe empty.
        return new LowScanRecord(uuids.isEmpty() ? null : uuids, manufacturerData);
    }

    /**
     * Reads little-endian UUIDs of the given byte size; short ones are based on the Bluetooth
     * base UUID.
     */
    private static void addUuids(byte[] data, int offset, int length, int size, List<ParcelUuid> out) {
        // Takes whole UUIDs only; leftover bytes shorter than size are skipped.
        for (int i = offset; i + size <= offset + length; i += size) {
            if (size == 16) {
                long lsb = 0;
                long msb = 0;
                for (int b = 7; b >= 0; b--) {
                    // Bytes i..i+7 fill the low half with byte i+7 most significant, and i+8..i+15
                    // the high half, reversing the wire order.
                    lsb = (lsb << 8) | (data[i + b] & 0xffL);
                    msb = (msb << 8) | (data[i + 8 + b] & 0xffL);
                }
                out.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long value = 0;
                for (int b = size - 1; b >= 0; b--) {
                    value = (value << 8) | (data[i + b] & 0xffL);
                }
                // Bytes 0D 18 give 0x180d and "0000180d-0000-1000-8000-00805f9b34fb".
                out.add(ParcelUuid.fromString(String.format("%08x", value) + BASE_UUID_SUFFIX));
            }
        }
    }
}
