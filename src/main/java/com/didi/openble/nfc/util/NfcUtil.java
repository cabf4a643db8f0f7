/*
 * Reads the text bytes out of an NDEF well-known Text record and closes tag connections while
 * swallowing errors. parseTextRecord returns null instead of throwing for a null record, another
 * record type, an empty payload or a bad length.
 */
package com.didi.openble.nfc.util;

import android.nfc.NdefRecord;
import android.nfc.tech.TagTechnology;

import java.util.Arrays;

public class NfcUtil {

    private NfcUtil() {
    }

    public static byte[] parseTextRecord(NdefRecord ndefRecord) {
        if (ndefRecord == null) {
            return null;
        }
        if (ndefRecord.getTnf() != NdefRecord.TNF_WELL_KNOWN ||
                !Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        byte payload[] = ndefRecord.getPayload();
        if (payload == null || payload.length == 0) {
            return null;
        }
        try {
            // The low six bits of the status byte hold the language code length, and the upper
            // bits are ignored, so the bytes come back undecoded; for example, status 0x02 with
            // payload "en" then "hi" skips 1+2 bytes and returns the 2 bytes of "hi".
            int languageCodeLength = payload[0] & 0x3F;
            // If the declared length is longer than the payload, the size goes negative and the
            // exception is caught below, which returns null.
            byte[] data = new byte[payload.length - 1 - languageCodeLength];
            System
                    .arraycopy(payload, 1 + languageCodeLength, data, 0,
                            payload.length - 1 - languageCodeLength);
            return data;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * A null argument is ignored, and any failure while closing is printed rather than thrown.
     */
    public static void close(TagTechnology tagTechnology) {
        if (tagTechnology != null) {
            try {
                tagTechnology.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
