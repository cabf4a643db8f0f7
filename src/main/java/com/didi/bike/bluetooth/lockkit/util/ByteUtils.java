/*
 * Converts between byte arrays, boxed Byte arrays, hex text and fixed-width integer encodings.
 * Every method is static, and the private constructor blocks instances.
 */
package com.didi.bike.bluetooth.lockkit.util;

import java.util.ArrayList;
import java.util.List;

public class ByteUtils {

    private ByteUtils() {

    }

    /**
     * Boxes each byte, in order, into a Byte array of the same length.
     */
    public static Byte[] toByteObjects(byte[] bytes) {
        Byte[] objects = new Byte[bytes.length];
        int i = 0;
        for (byte b : bytes) objects[i++] = b;
        return objects;
    }

    /**
     * Two uppercase hex digits per byte with no separator, so {0x0A, -1} gives "0AFF". A null
     * array gives an empty string.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Like toHexString, but every pair is followed by a space, the last one included, so {0x0A,
     * 0x0B} gives "0A 0B ".
     */
    public static String toSpacedHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }


    public static byte[] toPrimitiveArray(Byte[] byteObjectArray) {
        final byte[] bytes = new byte[byteObjectArray.length];
        for (int i = 0; i < byteObjectArray.length; i++) {
            bytes[i] = byteObjectArray[i];
        }

        return bytes;
    }

    /**
     * Splits on single spaces and parses each part as base 16, keeping its low 8 bits, so "0A FF"
     * gives {0x0A, -1}. Trailing spaces are dropped by split, so toSpacedHexString output parses
     * back. A non-hex part, or an empty part from doubled spaces, throws NumberFormatException.
     */
    public static Byte[] parseHex(String hexStr) {
        String[] hex = hexStr.split(" ");
        List<Byte> bytes = new ArrayList<>();
        for (String h : hex) {
            byte b = (byte) Integer.parseInt(h, 16);
            bytes.add(b);
        }

        return bytes.toArray(new Byte[0]);
    }

    /**
     * High byte first, keeping only the low 16 bits: 0x1234 gives {0x12, 0x34}, and 0x12345 gives
     * {0x23, 0x45}.
     */
    public static byte[] intToTwoBytesBigEndian(int n) {
        byte[] temp = new byte[2];
        int offset = 8 * 1;
        for (int i = 0; i < temp.length; i++) {
            temp[i] = (byte) (n >> (offset - i * 8));
        }
        return temp;
    }

    /**
     * Low byte first over all 32 bits: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToFourBytesLittleEndian(int n) {
        byte[] temp = new byte[4];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = (byte) (n >> (i * 8));
        }
        return temp;
    }

    /**
     * Big-endian over the low 24 bits; higher bits are masked off, so 0x01020304 gives {0x02,
     * 0x03, 0x04}.
     */
    public static byte[] intToThreeBytes(final int value) {
        final byte[] bytes = new byte[3];
        bytes[0] = (byte) ((value & 0xFF0000) >> 16);
        bytes[1] = (byte) ((value & 0xFF00) >> 8);
        bytes[2] = (byte) ((value & 0xFF) >> 0);

        return bytes;
    }

    /**
     * High byte first, which is the order TextCodec.verifyCrc compares CRC bytes in.
     */
    public static byte[] shortToBytes(final short value) {
        final byte[] bytes = new byte[2];
        bytes[0] = (byte) ((value & 0xFF00) >> 8);
        bytes[1] = (byte) ((value & 0xFF) >> 0);

        return bytes;
    }
}
