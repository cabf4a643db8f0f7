// Replacement for the card SDK's encryption helpers (their package came without files): the MD5 digest and the AES encryption of the add-card risk info.
package com.didi.payment.creditcard.base.encryption;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 of a card number (lower-case hex) and AES of the risk info with the local key that
 * EncryptKeyInfo makes: the key's text is the AES key (16 characters, AES-128),
 * AES/ECB/PKCS5Padding, Base64 out.
 */
public class LianLianEncryptUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** The MD5 of the text as lower-case hex; "" for no text. */
    public static String MD5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            return "";
        }
    }

    /** The text encrypted with the key, Base64; null when there is no key or it can't be used. */
    public static String encryptWithAES(String text, String key) {
        if (text == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
