/*
 * Writes strings into a ByteBuffer as a short length followed by their bytes in the shared
 * charset; calcStringLen gives the matching character count.
 */
package com.didi.loc.business.locatepoi;

import com.didi.loc.business.Const;

import java.nio.ByteBuffer;

public class LocDataDef {

    static short calcStringLen(String str) {
        if ((str == null) || (str.length() == 0)) {
            return 0;
        }
        return (short) str.length();
    }

    static void fillStringToByteBuffer(String str, ByteBuffer buf) {
        if ((str == null) || (str.length() == 0)) {
            buf.putShort((short) 0);
            return;
        }

        byte[] strBuf = null;
        try {
            strBuf = str.getBytes(Const.paramCharset);
        } catch (Exception e) {
        }

        // A failed encoding, or any character taking more than one byte, is written as a zero
        // length with no bytes following.
        if ((strBuf == null) || (strBuf.length != str.length())) {
            buf.putShort((short) 0);
            return;
        }

        buf.putShort((short) str.length()).put(strBuf);
    }
}
