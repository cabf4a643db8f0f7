/*
 * Static helpers that pack shorts and ints into byte arrays in fixed byte orders, convert between
 * primitive and boxed byte arrays, and format or parse hex strings. Output of toSpacedHexString
 * can be parsed back by hexToBytes.
 */
package com.didi.openble.ble.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:字节工具类
 */
public class ByteUtil {
    private ByteUtil() {
    }

    /**
     * Big-endian: 0x1234 gives {0x12, 0x34}; the masks keep the right bits even though a negative
     * short is sign-extended when promoted to int.
     */
    public static byte[] shortToBytes(short value) {
        byte[] result = new byte[2];
        result[0] = (byte) ((value & 0xff00) >> 8);
        result[1] = (byte) ((value & 0xff) >> 0);
        return result;
    }

    /**
     * Keeps only the low 24 bits, highest first: 0x01ABCDEF gives {0xAB, 0xCD, 0xEF}.
     */
    public static byte[] intToBytes24(int value) {
        byte[] result = new byte[3];
        result[0] = (byte) ((value & 0xff0000) >> 16);
        result[1] = (byte) ((value & 0xff00) >> 8);
        result[2] = (byte) ((value & 0xff) >> 0);
        return result;
    }

    /**
     * Lowest byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToBytesLittleEndian(int value) {
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            result[i] = (byte) (value >> (i * 8));
        }
        return result;
    }

    /**
     * Highest byte first: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
     */
    public static byte[] intToBytesBigEndian(int value) {
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            result[i] = (byte) (value >> (24 - (i * 8)));
        }
        return result;
    }

    public static Byte[] toByteObjects(byte[] bytes) {
        Byte[] result = new Byte[bytes.length];
        int index = 0;
        for (byte bt : bytes) {
            result[index++] = bt;
        }
        return result;
    }

    public static byte[] toPrimitiveBytes(Byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Unboxing throws NullPointerException if any element is null.
            result[i] = bytes[i];
        }
        return result;
    }

    public static Byte[] hexToBytes(String str) {
        // Tokens must be separated by single spaces; a double space gives an empty token that
        // parseInt rejects, while split drops trailing empty tokens, so the trailing space left by
        // toSpacedHexString causes no error.
        String[] hexList = str.split(" ");
        List<Byte> byteList = new ArrayList<>();
        for (String hex : hexList) {
            // The cast keeps the low 8 bits, so "FF" parses to 255 and is stored as -1.
            byteList.add((byte) Integer.parseInt(hex, 16));
        }
        return byteList.toArray(new Byte[0]);
    }

    public static String toSpacedHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder spacedHexString = new StringBuilder();
        for (byte b : data) {
            // Each byte becomes two uppercase digits and a space, including after the last byte;
            // negative bytes format as unsigned, so -1 gives "FF ".
            spacedHexString.append(String.format("%02X ", b));
        }
        return spacedHexString.toString();
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : data) {
            // No separators: {0x0A, -1} gives "0AFF".
            hexString.append(String.format("%02X", b));
        }
        return hexString.toString();
    }
}
