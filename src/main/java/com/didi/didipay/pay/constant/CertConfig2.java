/*
 * Chooses certificate file names and a config version string from SmStatusHelper.isSmDisabled().
 */
package com.didi.didipay.pay.constant;

import com.didi.didipay.pay.util.SmStatusHelper;

public class CertConfig2 {

    /**
     * Evaluated once when the class loads, so a later change of that flag is not seen here or in
     * caCerts.
     */
    public static final String certFileName = SmStatusHelper.isSmDisabled() ? "DIDIPAY_SM_PREPAY.cer" : "DIDIPAY_SM_DEBUG.cer";
    /**
     * Not final, so other code may overwrite it at run time.
     */
    public static String configVersion = SmStatusHelper.isSmDisabled() ? "202208040101000000000000000000010101" : "202207200101000000000000000000010101";

    /**
     * 证书安全    主证书校验
     */
    private static final String[] testCaCerts = {"CFCA_ACS_TEST_SM2_CA.cer", "CFCA_ACS_TEST_SM2_OCA31.cer", "CFCA_ACS_TEST_SM2_OCA33.cer"};
    private static final String[] prodCaCerts = {"CFCA_CS_SM2_CA.cer", "CFCA_ACS_SM2_OCA31.cer", "CFCA_ACS_SM2_OCA33.cer"};
    /**
     * When the flag is true the prod chain is used, otherwise the test chain.
     */
    public static final String[] caCerts = SmStatusHelper.isSmDisabled() ? prodCaCerts : testCaCerts;
}
