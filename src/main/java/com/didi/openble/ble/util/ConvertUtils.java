/*
 * Static helpers that convert byte arrays to and from hex strings, char arrays and big- or
 * little-endian integers, and turn string lists into UUIDs. Hex output is uppercase with two chars
 * per byte, and fromHexString reverses it for input in either case. Every numeric helper masks
 * bytes with 0xFF so negative bytes don't sign-extend, and longToBytes writes the same order
 * bytesToLong reads when bigEndian is true.
 */
package com.didi.openble.ble.util;

import java.util.List;
import java.util.UUID;

public class ConvertUtils {

    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        // Two chars per byte: {0x1F, (byte) 0xA0} gives "1FA0".
        char[] out = new char[bytes.length << 1];
        for (int i = 0, j = 0; i < bytes.length; i++) {
            // The byte is sign-extended to int, so masking with 0xF0 before the unsigned shift
            // keeps the index in 0–15; (byte) 0xA0 gives 0xA0 >>> 4 = 10, which is 'A'.
            out[j++] = HEX_CHARS[(0xF0 & bytes[i]) >>> 4];
            out[j++] = HEX_CHARS[0x0F & bytes[i]];
        }
        return new String(out);
    }

    public static byte[] fromHexString(String hex) {
        int length = hex.length();
        // An odd length such as "ABC" throws before any byte is parsed; a null hex throws
        // NullPointerException at length().
        if (length % 2 != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }

        // Uppercasing lets lowercase input parse: "1a" becomes "1A" and yields (1 << 4) | 10 = 26.
        char[] hexChars = hex.toUpperCase().toCharArray();
        byte[] outs = new byte[length >>> 1];
        for (int i = 0; i < length; i += 2) {
            outs[i >> 1] = (byte) ((hexCharValue(hexChars[i]) << 4) | hexCharValue(hexChars[i + 1]));
        }
        return outs;
    }

    private static int hexCharValue(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        }
        if (ch >= 'A' && ch <= 'F') {
            return ch - 'A' + 10;
        }
        // Any character other than 0–9 or A–F, such as 'G' or a space, ends the parse with this
        // exception.
        throw new IllegalArgumentException();
    }

    /**
     * Keeps only the low 8 bits of each char, so a char above 255 such as 0x0141 becomes 0x41.
     */
    public static byte[] toBytes(char[] chars) {
        int length = chars.length;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) chars[i];
        }
        return bytes;
    }

    public static char[] toCharArray2(byte[] bytes) {
        int length = bytes.length;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Masking maps byte -1 to char 255 rather than 0xFFFF, so toBytes turns the result
            // back into the same bytes.
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return chars;
    }

    /**
     * Reads exactly 8 bytes from offset, so the array needs at least offset + 8 bytes or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    public static long bytesToLong(byte[] bytes, int offset, boolean bigEndian) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // A true bigEndian puts bytes[offset] in the highest byte of the result, which is the
            // big-endian order.
            int shift = bigEndian ? (7 - i) : i;
            shift *= 8;
            // The cast sign-extends a negative byte; the 0xFF mask shifted to the same place keeps
            // just its 8 bits. Little-endian {0x02, 0x01, 0, 0, 0, 0, 0, 0} gives 0x02 | 0x0100 =
            // 258.
            value |= ((0xFFL << shift) & ((long) bytes[offset + i]) << shift);
        }
        return value;
    }

    /**
     * Byte 0 is most significant: {0x01, (byte) 0xFF} gives (1 << 8) | 255 = 511; an empty array
     * gives 0.
     */
    public static int bytesToIntBigEndian(byte[] bytes) {
        byte[] b = new byte[bytes.length];
        int result = 0;

        for (int i = 0; i < bytes.length; i++) {
            b[i] = bytes[i];
            result |= (b[i] & 0xFF) << (bytes.length - 1 - i) * 8;
        }
        return result;
    }

    /**
     * Byte 0 is least significant: {0x01, (byte) 0xFF} gives 1 | (255 << 8) = 65281.
     */
    public static int bytesToIntLittleEndian(byte[] bytes) {
        byte[] b = new byte[bytes.length];
        int result = 0;

        for (int i = 0; i < bytes.length; i++) {
            b[i] = bytes[i];
            result |= (b[i] & 0xFF) << i * 8;
        }
        return result;
    }

    public static byte[] longToBytes(long x) {
        byte[] buffer = new byte[8];
        for (int i = 0; i < buffer.length; i++) {
            // Offset runs 56, 48, … 0, so the most significant byte comes first: 258 ends in 0x01,
            // 0x02.
            int offset = 64 - (i + 1) * 8;
            buffer[i] = (byte) ((x >> offset) & 0xff);
        }
        return buffer;
    }

    /**
     * Returns null, not an empty array, when CollectionUtils.isEmpty reports no items; a malformed
     * string makes UUID.fromString throw IllegalArgumentException.
     */
    public static UUID[] toUuids(List<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        UUID[] uuids = new UUID[list.size()];
        for (int i = 0; i < list.size(); i++) {
            uuids[i] = UUID.fromString(list.get(i));
        }
        return uuids;
    }
}
