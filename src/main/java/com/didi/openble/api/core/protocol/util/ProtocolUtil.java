package com.didi.openble.api.core.protocol.util;

import android.text.TextUtils;

import com.didi.openble.api.core.protocol.packet.CrcTable;
import com.didi.openble.common.util.ByteUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 协议工具类.
 */
public class ProtocolUtil {

    /**
     * 十六进制字节前对应位置序号.
     */
    private static final char[] HEX_TABLE = {'5', 'A', '2', 'B', '3', 'C', '6', 'D',
            '9', 'E', '8', 'F', '7', '4', '1', '0'};

    private static final HashMap<Character, Integer> HEX_INDEX = new HashMap<>();

    private ProtocolUtil() {
    }

    static {
        for (int i = 0; i < HEX_TABLE.length; i++) {
            HEX_INDEX.put(HEX_TABLE[i], i);
        }
    }

    /**
     * 根据查表计算CRC.
     * crc16算法
     * data[] 传入数组
     * <p>
     * e.g.
     * byte[] data = "123456789".getBytes();
     * ProtocolUtil.crc16(CrcTable.TABLE, data)
     *
     * @param table 映射表
     * @param data  待校验数据
     * @return 对应的CRC
     */
    public static short crc16(int[] table, byte[] data) {
        // Table-driven CRC16 that starts at 0xFFFF, shifts right by 8 each step and inverts the
        // final value.
        int crc = 0xffff;
        for (byte d : data) {
            int tableIndex = (crc ^ d) & 0xFF;
            crc = table[tableIndex] ^ (crc >>> 8);
        }
        return (short) (~crc & 0xffff);
    }

    /**
     * check whether the crc value and data is accord.
     *
     * @param crc  The crc value.
     * @param data MCU data.
     * @return true means accord, false is reverse.
     */
    public static boolean verifyCrc(byte[] crc, byte[] data) {
        // Compares in the byte order produced by ByteUtils.shortToBytes, which must match the
        // order setCrc writes.
        short crcValue = ProtocolUtil.crc16(CrcTable.TABLE, data);
        byte[] crcData = ByteUtils.shortToBytes(crcValue);
        return Arrays.equals(crc, crcData);
    }

    /**
     * Returns null for empty content but an empty array when the length is wrong; callers have to
     * handle both.
     */
    public static Byte[] hexToBytes(String content, int dataLength) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        int hexLength = dataLength * 2;
        Byte[] data = new Byte[0];
        content = content.replace(" ", "");
        // Spaces are dropped first, so "01 02" with dataLength 2 passes the check as four hex
        // digits.
        if (content.length() != hexLength) {
            return data;
        }
        StringBuilder sb = new StringBuilder();
        // Re-inserts single spaces between byte pairs, the format parseHexString reads.
        for (int i = 0; i < hexLength; i = i + 2) {
            sb.append(content, i, i + 2);
            if (i != hexLength - 2)
                sb.append(" ");
        }
        String data1 = sb.toString();
        try {
            data = ByteUtils.parseHexString(data1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
