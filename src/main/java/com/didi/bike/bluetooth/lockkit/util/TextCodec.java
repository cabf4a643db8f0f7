/*
 * Provides a table-driven CRC16 over packet bytes and a check of it against a big-endian two-byte
 * value. It also parses fixed-length hex text into Byte arrays. Finally, it offers a substitution
 * of hex-digit text through a 16-character table, which decode reverses for hex digits. encode and
 * decode share charTable, and charIndex, filled in the static block, is its reverse lookup.
 */
package com.didi.bike.bluetooth.lockkit.util;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.command.packet.CrcType;

import java.util.Arrays;
import java.util.HashMap;

public class TextCodec {
    /**
     * Indexes 0-5 stand for 'A'-'F' and indexes 6-15 for '0'-'9'. Each entry appears once, so
     * charIndex maps back without clashes.
     */
    private static char[] charTable = new char[]{'5', 'A', '2', 'B', '3', 'C', '6', 'D', '9', 'E', '8', 'F', '7', '4', '1', '0'};
    private static HashMap<Character, Integer> charIndex = new HashMap();

    private TextCodec() {
    }

    /**
     * Starts from 0xFFFF and folds in each byte through the table, low byte first with a right
     * shift. It then inverts the value and keeps 16 bits. An empty array gives ~0xFFFF, which is
     * 0. Results with the top bit set come back as negative shorts.
     */
    public static short crc16(int[] crcTable, byte[] data) {
        int crc = 65535;

        for(byte b : data) {
            crc = crcTable[(b ^ crc) & 255] ^ crc >>> 8;
        }

        return (short)(~crc & '\uffff');
    }

    /**
     * crc16 must be two bytes, high byte first, since the computed value is split by shortToBytes;
     * any other length never matches.
     */
    public static boolean verifyCrc(byte[] crc16, byte[] packet) {
        byte[] computedCrc = ByteUtils.shortToBytes(crc16(CrcType.CRC16_TABLE, packet));
        return Arrays.equals(crc16, computedCrc);
    }

    /**
     * len is a byte count: with spaces removed, the text must have exactly 2*len hex digits. Null
     * or empty text gives null, while a wrong length or a bad digit gives an empty array. For
     * example, ("0A 1B", 2) becomes "0A1B", is re-spaced to "0A 1B" and parses to {0x0A, 0x1B}.
     */
    public static Byte[] parseFixedBytes(String str, int len) {
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            int length = len * 2;
            Byte[] bytes = new Byte[0];
            String handleStr = str.replace(" ", "");
            if (handleStr.length() != length) {
                return bytes;
            } else {
                StringBuilder spacedTextBuilder = new StringBuilder();

                // Steps by two because of the extra ++i below, and appends a space after every
                // pair except the last.
                for(int i = 0; i < length; ++i) {
                    spacedTextBuilder.append(handleStr.substring(i, i + 2));
                    if (i != length - 2) {
                        spacedTextBuilder.append(" ");
                    }

                    ++i;
                }

                try {
                    bytes = ByteUtils.parseHex(spacedTextBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return bytes;
            }
        }
    }

    /**
     * Null, empty or over-95-character text gives null. Digits map to charTable[c - 42], so '0'
     * (48) takes index 6, and 'A'-'F' take indexes 0-5. Any other character, lowercase hex
     * included, becomes charTable[0], the same output as 'A'.
     */
    public static String encode(String text) {
        StringBuilder encodeText = new StringBuilder();
        if (text != null && text.length() != 0) {
            int textLen = text.length();
            if (textLen > 95) {
                return null;
            } else {
                char[] chars = text.toCharArray();
                int charCount = chars.length;

                for(int i = 0; i < charCount; ++i) {
                    char c = chars[i];
                    if (c >= 48 && c <= 57) {
                        encodeText.append(charTable[c - 42]);
                    } else if (c >= 65 && c <= 70) {
                        encodeText.append(charTable[c - 65]);
                    } else {
                        encodeText.append(charTable[0]);
                    }
                }

                return encodeText.toString();
            }
        } else {
            return null;
        }
    }

    /**
     * Reverses encode: index 0-5 gives 'A' + index, and index 6-15 gives '*' + index, so index 6
     * gives '0' (42 + 6 = 48). A character outside the table, or text that is null, empty or over
     * 95 long, gives null. Characters that encode folded into charTable[0] come back as 'A'.
     */
    public static String decode(String encodedText) {
        StringBuilder sourceText = new StringBuilder();
        if (encodedText != null && encodedText.length() != 0) {
            if (encodedText.length() > 95) {
                return null;
            } else {
                for(int i = 0; i < encodedText.length(); ++i) {
                    char c = encodedText.charAt(i);
                    Integer index = charIndex.get(c);
                    if (index == null) {
                        return null;
                    }

                    if (index >= 0 && index <= 5) {
                        sourceText.append((char)('A' + index));
                    } else {
                        if (index < 6 || index > 15) {
                            return null;
                        }

                        sourceText.append((char)('*' + index));
                    }
                }

                return sourceText.toString();
            }
        } else {
            return null;
        }
    }

    static {
        // charTable and charIndex are initialized above, in source order, before this block runs
        // at class load; decode depends on the map it fills.
        for(int i = 0; i < charTable.length; ++i) {
            charIndex.put(charTable[i], i);
        }

    }
}
