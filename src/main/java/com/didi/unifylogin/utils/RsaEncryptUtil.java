package com.didi.unifylogin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.unifylogin.api.LoginPreferredConfig;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a field for the passport server with its RSA public key (PKCS#1 padding, Base64 out).
 */
public class RsaEncryptUtil {

    private RsaEncryptUtil() {
    }

    /**
     * The field encrypted; empty for an empty field. Without a configured key, or when the key
     * can't be used, the result is null and the caller's request carries no encrypted field.
     */
    public static String getRSAData(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String key = LoginPreferredConfig.getRsaPublicKey();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil2.log("RsaEncryptUtil", "encrypt failed: " + e.getMessage());
            return null;
        }
    }
}
