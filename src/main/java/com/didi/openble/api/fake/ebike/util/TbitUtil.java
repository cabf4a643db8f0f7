/*
 * Offers static helpers for the ebike Bluetooth protocol: a table-driven 16-bit CRC and its check,
 * parsing a hex key into bytes, a character substitution over a 16-symbol table and its inverse,
 * and turning a raw coordinate into degrees. The lookup tables are filled once at class load and
 * never change, so the methods can be called in any order.
 */
package com.didi.openble.api.fake.ebike.util;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.ProtocolInfo;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;

import java.util.Arrays;
import java.util.HashMap;

public class TbitUtil {

    /**
     * Inputs longer than this make each encrypt or decrypt method return null, as do null or empty
     * inputs.
     */
    private static final int MAX_ENCRYPT_COUNT = 95;
    // 字符替换表（16个字符）
    private static final char[] szKey =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static final HashMap<Character, Integer> szKeyMap = new HashMap<>();

    static {
        for (int i = 0; i < szKey.length; i++) {
            szKeyMap.put(szKey[i], i);
        }
    }

    private TbitUtil() {
    }

    /**
     * 根据crc表计算crc值
     */
    public static short crcTable(int[] table, byte[] buffer) {
        int mCrc = 0x0000FFFF;
        for (byte byteCurr : buffer) {
            // The register starts at 0xFFFF; each byte shifts it right 8 and XORs in the table
            // entry for the low byte of register XOR data, where & 0xFF drops a negative byte's
            // sign extension.
            mCrc = (mCrc >>> 8) ^ table[(mCrc ^ byteCurr) & 0xFF];
        }
        return (short) (~mCrc & 0xFFFF);
    }

    /**
     * 检验CRC
     */
    public static boolean checkCRC(byte[] crc, byte[] value) {
        short crcValue = crcTable(ProtocolInfo.packetCrcTable, value);

        byte[] calCrc = ByteUtil.shortToByte(crcValue);
        // Arrays.equals also requires equal lengths, so crc must hold exactly the bytes that
        // shortToByte gives.
        return Arrays.equals(crc, calCrc);
    }

    /**
     * Returns null for an empty key, an empty array when the spaceless key is not 2 * keyLen hex
     * characters or fails to parse, else the bytes; key "0A1B" with keyLen 2 becomes "0A 1B".
     */
    public static Byte[] resolveKey(String key, int keyLen) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        keyLen = keyLen * 2;
        Byte[] lkey = new Byte[0];

        key = key.replace(" ", "");
        if (key.length() != keyLen) {
            return lkey;
        }
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < keyLen; i += 2) {
            str.append(key.substring(i, i + 2));
            if (i != (keyLen - 2)) {
                str.append(" ");
            }
        }
        try {
            lkey = ByteUtil.stringToBytes(str.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lkey;
    }

    /**
     * 加密字符
     */
    public static String encryptStr(String in_str) {
        StringBuilder sb = new StringBuilder();
        int size;
        char tmp_ch;
        if (in_str == null || in_str.length() == 0) {
            return null;
        }
        size = in_str.length();

        if (size > MAX_ENCRYPT_COUNT) {
            return null;
        }

        for (int i = 0; i < size; ++i) {
            tmp_ch = in_str.charAt(i);
            // '*' maps to index 0, so only characters '*' through '9' fit the table; '0' becomes
            // szKey[6], that is '6', and '9' becomes 'F'.
            sb.append(szKey[tmp_ch - '*']);
        }
        return sb.toString();
    }

    /**
     * 新加密方法
     */
    public static String encryptNewStr(String in_str) {
        StringBuilder sb = new StringBuilder();
        int size;
        char tmp_ch;
        if (in_str == null || in_str.length() == 0) {
            return null;
        }
        size = in_str.length();

        if (size > MAX_ENCRYPT_COUNT) {
            return null;
        }

        for (int i = 0; i < size; ++i) {
            tmp_ch = in_str.charAt(i);
            // Digits shift to '6'..'F' as in encryptStr, 'A'..'F' go to '0'..'5', and anything
            // else becomes '0'; for example "1A" becomes "70".
            if (tmp_ch >= '0' && tmp_ch <= '9')
                sb.append(szKey[tmp_ch - '*']);
            else if (tmp_ch >= 'A' && tmp_ch <= 'F')
                sb.append(szKey[tmp_ch - 'A']);
            else
                sb.append(szKey[0]);

        }
        return sb.toString();
    }

    /**
     * 新解密方法
     */
    public static String decryptNewStr(String in_str) {
        StringBuilder sb = new StringBuilder();
        int size;
        char tmp_ch;
        Integer location;
        if (in_str == null || in_str.length() == 0) {
            return null;
        }

        if (in_str.length() > MAX_ENCRYPT_COUNT) {
            return null;
        }
        size = in_str.length();
        for (int i = 0; i < size; ++i) {
            tmp_ch = in_str.charAt(i);
            location = szKeyMap.get(tmp_ch);
            if (location == null) {
                return null;
            }
            // Indexes 0..5 map back to 'A'..'F' and 6..15 to '0'..'9', undoing encryptNewStr: "70"
            // gives "1A". A character szKeyMap lacks, lowercase hex included, makes the result
            // null.
            if (location >= 0 && location <= 5) {
                sb.append((char) (location + 'A'));
            } else if (location >= 6 && location <= 15) {
                sb.append((char) (location + '*'));
            } else {
                return null;
            }
        }
        return sb.toString();
    }

    /**
     * 求经纬度
     */
    public static double getLatlng(byte[] data) {
        String value = ConvertUtils.bytes2HexString(data);
        // The hex text of data is read as one int, so a value above Integer.MAX_VALUE makes
        // parseInt throw NumberFormatException.
        int vlues = Integer.parseInt(value, 16);
        // Worked example: 3,600,000 / 30000 = 120 minutes, giving 2 degrees. The minutes keep
        // their fraction.
        int sconds = vlues / 30000 / 60;
        // Leftover minutes become a fraction of a degree: 3,645,000 is 121.5 minutes, so 2 whole
        // degrees plus 1.5 / 60 = 0.025, giving 2.025.
        double sub_sconds = (vlues / 30000.0 % 60) / 60.0;
        return sconds + sub_sconds;
    }
}
