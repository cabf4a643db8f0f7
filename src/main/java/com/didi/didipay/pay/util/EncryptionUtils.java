/*
 * Exposes RSA encryption of a string with a given public key as a JavaScript-callable Hummer
 * method; any failure is printed and gives an empty string.
 */
package com.didi.didipay.pay.util;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.utils.RsaEncryptor;

@Component
public class EncryptionUtils {
    @JsMethod
    public static String encrypt(String content, String publicKey) {
        try {
            return RsaEncryptor.encrypt(content, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
