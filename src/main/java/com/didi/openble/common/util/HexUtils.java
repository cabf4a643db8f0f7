/*
 * Converts byte arrays to upper-case hex text, and parses hex text back into bytes in either
 * letter case.
 */
package com.didi.openble.common.util;

import android.text.TextUtils;

public class HexUtils {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        final char[] buf = new char[bytes.length << 1];

        for (int i = 0, j = 0; i < bytes.length; i++) {
            // A byte is promoted to int with its sign, so the mask is needed: (byte) 0xAB shifted
            // right by 4 becomes a large int whose low nibble is 0xA.
            buf[j++] = HEX_DIGITS[0x0F & (bytes[i] >>> 4)];
            buf[j++] = HEX_DIGITS[0x0F & (bytes[i])];
        }

        return new String(buf);
    }

    public static byte[] hexToBytes(String inputHex) {
        if (TextUtils.isEmpty(inputHex)) {
            return new byte[0];
        }

        int len = inputHex.length();
        // If hex string has odd number of characters, pad a zero at the end
        if (len % 2 != 0) {
            // Example: "ABC" becomes "ABC0" and parses to {0xAB, 0xC0}.
            inputHex += "0";
            len += 1;
        }

        // Upper-casing lets hexCharToValue test only '0'-'9' and 'A'-'F'; any other character
        // throws IllegalArgumentException.
        char[] hex = inputHex.toUpperCase().toCharArray();

        byte[] ret = new byte[len >>> 1];
        for (int i = 0; i < len; i += 2) {
            ret[i >> 1] = (byte)
                    (hexCharToValue(hex[i]) << 4 | hexCharToValue(hex[i + 1]));
        }

        return ret;
    }

    private static int hexCharToValue(char hex) {
        if (hex >= '0' && hex <= '9') {
            return hex - '0';
        }
        if (hex >= 'A' && hex <= 'F') {
            return hex - 'A' + 10;
        }

        throw new IllegalArgumentException();
    }
}
