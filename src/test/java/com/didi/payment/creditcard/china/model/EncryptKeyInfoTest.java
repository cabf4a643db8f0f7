/*
 * Checks EncryptKeyInfo's two jobs. Each instance makes a 16-character alphanumeric AES key.
 * encryptWithRSA wraps that key with RSA-OAEP (SHA-1, MGF1) under a Base64-encoded public key, so
 * the holder of the private key can recover it. An empty or unparsable public key gives back an
 * empty string rather than throwing.
 */
package com.didi.payment.creditcard.china.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add-card request's keys: a fresh AES key per request, wrapped for the card server. */
@RunWith(RobolectricTestRunner.class)
public class EncryptKeyInfoTest {

    @Test
    public void theCardServerUnwrapsTheFreshAesKeyWithItsPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair server = generator.generateKeyPair();
        EncryptKeyInfo info = new EncryptKeyInfo();
        String aesKey = info.getAESKey();
        assertTrue(aesKey, aesKey.matches("[A-Za-z0-9]{16}"));
        // A second instance must produce a different key, which shows the key is made per object
        // and is not a constant.
        assertNotEquals(aesKey, new EncryptKeyInfo().getAESKey());

        String wrapped = info.encryptWithRSA(aesKey, Base64.getEncoder().encodeToString(server.getPublic().getEncoded()));
        // Decrypting with exactly this OAEP transformation shows the wrapper pads the same way; a
        // wrap made with other padding would fail to decrypt here.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", "SunJCE");
        cipher.init(Cipher.DECRYPT_MODE, server.getPrivate());
        assertEquals(aesKey, new String(cipher.doFinal(Base64.getDecoder().decode(wrapped)), StandardCharsets.UTF_8));

        assertEquals("no key set: nothing is wrapped", "", info.encryptWithRSA(aesKey, ""));
        // This is Base64 that does not parse as a public key, so it exercises the failure path
        // rather than the empty-input path above.
        assertEquals("a broken key wraps nothing", "", info.encryptWithRSA(aesKey, "bm90IGEga2V5"));
    }
}
