package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.creditcard.R;
import com.didi.sdk.util.SystemUtil;
import com.valrelin.function.utils.RsaEncryptor;

import java.security.SecureRandom;

/**
 * The keys of one add-card request: a fresh local AES key, which encrypts the risk info, and the
 * card server's RSA public key, which wraps the AES key for the server (encrypt_key). The
 * server's key is a setting of the build (string one_payment_creditcard_rsa_public_key, an
 * X.509 key in Base64); while it is not set the wrapped key is empty and the server can't read
 * the risk info.
 */
public class EncryptKeyInfo {
    private static final String KEY_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int AES_KEY_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String aesKey;

    public EncryptKeyInfo() {
        StringBuilder key = new StringBuilder(AES_KEY_LENGTH);
        for (int i = 0; i < AES_KEY_LENGTH; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        aesKey = key.toString();
    }

    /** The local AES key (16 characters, used as the key's bytes). */
    public String getAESKey() {
        return aesKey;
    }

    /** The card server's RSA public key from the settings; "" when there is none. */
    public String getRSAPublicKey() {
        Context context = SystemUtil.getContext();
        if (context == null) {
            return "";
        }
        return context.getString(R.string.one_payment_creditcard_rsa_public_key).trim();
    }

    /** The data encrypted with the public key, as pay's other RSA fields are; "" when it can't be. */
    public String encryptWithRSA(String data, String publicKey) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(publicKey)) {
            return "";
        }
        try {
            return RsaEncryptor.encrypt(data, publicKey);
        } catch (Exception e) {
            return "";
        }
    }
}
