/*
 * Encrypts a UTF-8 string with an RSA public key and returns the ciphertext encoded by ByteCodec.
 * The key string is decoded by ByteCodec into X.509 bytes before KeyFactory builds the key.
 * encrypt fixes OAEP padding with SHA-1, while encryptWithTransformation accepts any Cipher
 * transformation name.
 */
package com.valrelin.function.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {


    public static String encrypt(String src, String publicKey) throws Exception {
        // OAEP padding is randomized, so the same input and key give different output on each
        // call.
        return encryptWithTransformation(src, publicKey, "RSA/NONE/OAEPWithSHA1AndMGF1Padding");
    }

    public static String encryptWithTransformation(String src, String publicKey, String transformation) throws Exception {
        PublicKey pubKey = loadPublicKey(publicKey);
        Cipher cp = Cipher.getInstance(transformation);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cp.init(1, pubKey);
        // The whole input must fit one RSA block: with OAEP-SHA1 a 2048-bit key takes at most 256
        // - 2*20 - 2 = 214 bytes of UTF-8, and longer input throws.
        byte[] output = cp.doFinal(src.getBytes(StandardCharsets.UTF_8));
        return ByteCodec.getEncoder().encode(output);
    }

    public static PublicKey loadPublicKey(String publicKeyBase64) throws Exception {
        byte[] keyBytes = ByteCodec.getDecoder().decode(publicKeyBase64.getBytes());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
}
