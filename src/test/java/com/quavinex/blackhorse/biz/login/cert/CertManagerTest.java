/*
 * Checks CertManager's stored certification, deposit and restriction state. The test sets server
 * status codes through the singleton and reads back the derived answers. needCert, isCertifying
 * and isNotCertified all come from the single code that saveCertState stores. clearCert resets
 * that code and also removes the cert sign.
 */
package com.quavinex.blackhorse.biz.login.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's certification and deposit state as syncCertInfo stores it and the unlock and home pages read it. */
@RunWith(RobolectricTestRunner.class)
public class CertManagerTest {

    @Test
    public void serverCertCodesDecideWhetherTheUserIsAskedToCertify() {
        Context context = RuntimeEnvironment.getApplication();
        CertManager cert = CertManager.getInstance();
        // getInstance is a shared singleton backed by preferences, so the state is cleared first
        // to stop earlier runs from deciding the results.
        cert.clearCertInfo(context);
        assertTrue(cert.needCert(context));
        assertTrue(cert.needDeposit(context));

        // Code 2 maps to Done; 3 counts as certifying, 4 asks again and an unknown code such as 9
        // maps to Never.
        assertEquals(CertState.Done, cert.saveCertState(context, 2));
        assertFalse(cert.needCert(context));
        assertFalse(cert.isNotCertified(context));
        // under review: not asked again, but not certified either
        cert.saveCertState(context, 3);
        assertFalse(cert.needCert(context));
        assertTrue(cert.isCertifying(context));
        assertTrue(cert.isNotCertified(context));
        cert.saveCertState(context, 4);
        assertTrue(cert.needCert(context));
        assertEquals(CertState.Never, cert.saveCertState(context, 9));

        cert.saveCertState(context, 1);
        // After code 1 is saved, clearCert brings back the need to certify, just as the cleared
        // start did.
        cert.clearCert(context);
        assertTrue(cert.needCert(context));

        cert.saveDepositState(context, 1);
        assertFalse(cert.needDeposit(context));
        // Restriction status 1 reads as not restricted and 2 as restricted.
        cert.setRestrictStatus(context, 1);
        assertFalse(cert.isRestricted(context));
        cert.setRestrictStatus(context, 2);
        assertTrue(cert.isRestricted(context));

        // the cert sign is a string in the preference store
        cert.saveCertInfo(context, "sign", false, null);
        assertTrue(cert.hasCertSign(context));
        cert.clearCert(context);
        assertFalse(cert.hasCertSign(context));
    }
}
