/*
 * Static helpers that convert between primitive and boxed byte arrays, hex text and big-endian
 * short bytes. The output of toSpacedHexString can be read back by parseHexString.
 */
package com.didi.openble.common.util;

import java.util.ArrayList;
import java.util.List;

public class ByteUtils {
    private ByteUtils() {

    }

    public static Byte[] box(byte[] data) {
        Byte[] bytes = new Byte[data.length];

        int i = 0;
        for (byte b : data) {
            bytes[i++] = b;
        }

        return bytes;
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (byte datum : data) {
            // Each byte becomes two upper-case digits, so {0x0A, (byte) 0xFF} gives "0AFF".
            sb.append(String.format("%02X", datum));
        }

        return sb.toString();
    }

    public static String toSpacedHexString(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (byte datum : data) {
            // Each byte is followed by a space, so the result ends with one: "0A FF ".
            sb.append(String.format("%02X ", datum));
        }

        return sb.toString();
    }

    public static byte[] unbox(Byte[] data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = data[i];
        }

        return bytes;
    }

    public static Byte[] parseHexString(String input) {
        // split drops trailing empty tokens, so a final space does no harm, but two spaces in a
        // row give an empty token and a NumberFormatException.
        String[] array = input.split(" ");

        List<Byte> bytes = new ArrayList<>();
        for (String s : array) {
            int b = Integer.parseInt(s, 16);
            // The cast keeps only the low eight bits, so "FF" gives -1 and "1FF" also gives -1.
            bytes.add((byte) b);
        }

        return bytes.toArray(new Byte[0]);
    }

    public static byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        // Big-endian order: 0x1234 gives {0x12, 0x34}.
        bytes[0] = (byte) ((value & 0xFF00) >> 8);
        bytes[1] = (byte) ((value & 0xFF) >> 0);

        return bytes;
    }
}
