package com.didi.bike.htw.data.cert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Which certification flow a user's certStatus asks for, as BikeCertManager splits the statuses. */
public class CertInfoTest {
    @Test
    public void uncertifiedUserNeedsMainlandCertAndUserUnderHKReviewTheHKOne() {
        CertInfo info = new CertInfo();
        info.certStatus = CertInfo.NOT_CERT;
        assertTrue(info.needMainlandCert());
        assertFalse(info.needHKCert());
        info.certStatus = CertInfo.HK_CERT_CHECKING;
        assertTrue(info.needHKCert());
        assertFalse(info.needMainlandCert());
    }
}
