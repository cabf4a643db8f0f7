// Replacement for the face base SDK's request encryption (its package came without files): a fresh
// AES key per request encrypts the uploaded data, and the face server's RSA public key wraps it.
package com.didichuxing.dfbasesdk.encrypt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.valrelin.function.utils.RsaEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (AES/ECB/PKCS5Padding) of the data with a random key; the key itself goes to the server
 * RSA-wrapped ("sc" extra). The server's key is a setting of the deployment (string
 * df_encrypt_rsa_public_key, an X.509 key in Base64); while it is not set the wrapped key is ""
 * and the server can't read the data.
 */
public final class Encrypter {

    private static final int AES_KEY_BYTES = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Encrypter() {
    }

    /** A fresh random AES-128 key. */
    public static byte[] generateAesKey() {
        byte[] key = new byte[AES_KEY_BYTES];
        RANDOM.nextBytes(key);
        return key;
    }

    /** The AES key (as Base64 text) wrapped with the server's public key; "" when it can't be. */
    public static String encryptAesKey(byte[] aesKey) {
        Context context = AppContextHolder.getAppContext();
        if (aesKey == null || context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier("df_encrypt_rsa_public_key", "string", context.getPackageName());
        String publicKey = id == 0 ? "" : context.getString(id).trim();
        if (TextUtils.isEmpty(publicKey)) {
            return "";
        }
        try {
            return RsaEncryptor.encrypt(Base64.encodeToString(aesKey, Base64.NO_WRAP), publicKey);
        } catch (Exception e) {
            return "";
        }
    }

    /** The data encrypted with the AES key; null when there is no data or key. */
    public static byte[] encrypt(byte[] data, byte[] aesKey) {
        if (data == null || aesKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The file's content encrypted with the AES key; null when it can't be read. */
    public static byte[] encrypt(File file, byte[] aesKey) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return encrypt(out.toByteArray(), aesKey);
        } catch (IOException e) {
            return null;
        }
    }
}
