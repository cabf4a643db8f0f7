/*
 * Checks CellUtils.encryptCell against the RSA public key given in LoginInitParam. The public half
 * of a generated key pair is set as Base64 without line wraps through LoginManager.init. The
 * private half then decrypts the result with RSA/ECB/PKCS1Padding back to the number. An empty
 * number gives an empty string. No key, or a key that does not parse, gives null.
 */
package com.didi.unifylogin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;

import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.LoginManager;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone number that the sign-in requests send: encrypted with the passport server's key. */
@RunWith(RobolectricTestRunner.class)
public class CellUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void initLogin(String rsaPublicKey) {
        LoginInitParam param = new LoginInitParam(1);
        param.rsaPublicKey = rsaPublicKey;
        LoginManager.init(context, param);
    }

    @Test
    public void cellGoesEncryptedSoThatTheServerKeyReadsIt() throws Exception {
        // Named providers fix which RSA implementation makes the key here and decrypts below.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // The X.509-encoded public key, as Base64 with NO_WRAP, is the string the param carries.
        initLogin(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));

        String sent = CellUtils.encryptCell(context, "13800138000");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("13800138000",
                new String(cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP)), StandardCharsets.UTF_8));
        // Empty input comes back empty, not encrypted.
        assertEquals("", CellUtils.encryptCell(context, ""));
    }

    @Test
    public void noKeyOrABrokenKeyEncryptsNothing() {
        initLogin(null);
        assertNull(CellUtils.encryptCell(context, "13800138000"));
        // A key string that does not parse as a public key also yields null rather than an
        // exception.
        initLogin("bm90IGEga2V5");
        assertNull(CellUtils.encryptCell(context, "13800138000"));
    }
}
