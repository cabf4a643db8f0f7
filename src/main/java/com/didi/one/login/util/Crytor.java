/*
 * Encrypts a string with an RSA public key and returns text ready for a URL query. The key arrives
 * as Base64 of PEM text and is unwrapped to X.509 DER bytes. The content is encrypted with PKCS#1
 * v1.5 padding, then Base64-encoded without line breaks and URL-encoded.
 */
package com.didi.one.login.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Crytor {

    /**
     * RSA公钥加密
     *
     * @param key     Base64编码的PEM公钥
     * @param content 基础字符串
     * @return 加密后经Base64和URL编码的字符串
     */
    public static String rsaEncrypt(String key, String content) throws Exception {
        //Base64解码，获得二进制公钥数据
        byte[] publicKeyBuff = Base64.decode(key, Base64.DEFAULT);

        String publicKeyStr = new String(publicKeyBuff);

        // Only markers followed by exactly "\n" are removed; the second decode then turns the
        // remaining PEM body into DER bytes.
        publicKeyStr = publicKeyStr.replace("-----BEGIN PUBLIC KEY-----\n", "")
                .replace("-----END PUBLIC KEY-----\n", "");
        publicKeyBuff = Base64.decode(publicKeyStr, Base64.DEFAULT);

        //实例X509EncodedKeySpec，实例证书工厂KeyFactory，实例RSA
        X509EncodedKeySpec x509EncodedKeySpec2 = new X509EncodedKeySpec(publicKeyBuff);
        KeyFactory keyFactory2 = KeyFactory.getInstance("RSA");
        PublicKey publicKey2 = keyFactory2.generatePublic(x509EncodedKeySpec2);
        Cipher cipher2 = Cipher.getInstance("RSA/None/PKCS1Padding");
        //公钥加密，Base64编码，再URL编码输出
        cipher2.init(Cipher.ENCRYPT_MODE, publicKey2);
        // getBytes uses the platform default charset, and PKCS#1 v1.5 padding limits the plaintext
        // to the key length in bytes minus 11, e.g. 117 bytes for a 1024-bit key.
        byte[] cipher = cipher2.doFinal(content.getBytes());
        cipher = Base64.encode(cipher, Base64.NO_WRAP);
        String sign = new String(cipher);
        String sign2 = URLEncoder.encode(sign, "UTF-8");
        return sign2;
    }
}
