/*
 * Settings for SM-secured requests: certificate file names, a serial number, a client certificate
 * in PEM text, app identifiers and header names. Each environment-dependent value is picked once,
 * when the class is initialised, by calling SMOnlineUtils.isSMOnline(): the online branch takes
 * the release entry and any other result takes the debug entry. A later change in that flag does
 * not reach these fields.
 */
package com.didi.didipay.pay.constant;

import com.didi.didipay.pay.util.SMOnlineUtils;

public class DidipaySMConstants {
    /**
     * 用公钥证书名
     */
    private static final String DEBUG_PUBLIC_KEY = "DIDIPAY_SM_DEBUG.cer";
    private static final String RELEASE_PUBLIC_KEY = "DIDIPAY_SM_PREPAY.cer";
    /**
     * The release name is used when the flag is true and the debug name otherwise; for example,
     * true gives DIDIPAY_SM_PREPAY.cer.
     */
    public static final String PUBLIC_KEY_CER = SMOnlineUtils.isSMOnline() ? RELEASE_PUBLIC_KEY : DEBUG_PUBLIC_KEY;

    /**
     * cfca 根证书
     */
    private static final String[] DEBUG_ROOT_CERS = {"CFCA_ACS_TEST_SM2_CA.cer",
            "CFCA_ACS_TEST_SM2_OCA31.cer",
            "CFCA_ACS_TEST_SM2_OCA33.cer"};
    private static final String[] RELEASE_ROOT_CERS = {"CFCA_CS_SM2_CA.cer",
            "CFCA_ACS_SM2_OCA31.cer",
            "CFCA_ACS_SM2_OCA33.cer"};
    /**
     * The same switch applies to the root certificate names; the public field points at one of the
     * two private arrays, so either mode exposes three names.
     */
    public static final String[] PUBLIC_KEY_CERS = SMOnlineUtils.isSMOnline() ? RELEASE_ROOT_CERS : DEBUG_ROOT_CERS;

    /**
     * 腾讯云服务器应用内 后台给予证书的序列号
     */
    private static final String SN_DEBUG = "202207200101000000000000000000010101";
    private static final String SN_RELEASE = "202208040101000000000000000000010101";
    /**
     * Chosen by the same flag at class load, alongside the certificate names above.
     */
    public static String SN = SMOnlineUtils.isSMOnline() ? SN_RELEASE : SN_DEBUG;

    /**
     * 用于对请求参数做encryptHmac
     */
    public static final String RAVEN_KEY = "YOUR_RAVEN_KEY";

    /**
     * dd服务器自己应用内序列号
     */
    public static final String DD_SERIAL_NO = "dd_Serial_No";

    /**
     * 用户端证书
     */
    public static final String USER_LICENCE_CERT =
            "-----BEGIN CERTIFICATE-----\nMIICpzCCAk6gAwIBAgIJMTAwMDAwMTE3MAoGCCqBHM9VAYN1MIHAMQswCQYDVQQG" +
                    "\nEwJDTjESMBAGA1UECAwJR3Vhbmdkb25nMREwDwYDVQQHDAhTaGVuemhlbjE6MDgG" +
                    "\nA1UECgwxU2hlbnpoZW4gVGVuY2VudCBDb21wdXRlciBTeXN0ZW1zIENvbXBhbnkg" +
                    "\nTGltaXRlZDEMMAoGA1UECwwDRmlUMRowGAYDVQQDDBFUZW5jZW50U00gUm9vdCBD" +
                    "\nQTEkMCIGCSqGSIb3DQEJARYVVGVuY2VudFNNQHRlbmNlbnQuY29tMCIYDzIwMjIw" +
                    "\nNzA1MDYxMDU2WhgPMjEyMjA2MTEwNjEwNTZaMIGKMQswCQYDVQQGEwJDTjESMBAG" +
                    "\nA1UECAwJR1VBTkdET05HMREwDwYDVQQHDAhTSEVOWkhFTjEVMBMGA1UECgwMVGVu" +
                    "\nY2VudCBJbmMuMRgwFgYDVQQLDA/kupHpvI7lrp7pqozlrqQxFDASBgNVBAMMC1RT" +
                    "\nTSBsaWNlbnNlMQ0wCwYDVQQNDARkaWRpMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0D" +
                    "\nQgAEcPXrZW4RDSaOIGNt/xEQj9eCGClvFWbd4gOb/TIf4Pxn9R/C9qnqRwcAW/Ae" +
                    "\ngw0ToqE/u8N4RqU8b/qkrozqgaNhMF8wHwYDVR0jBBgwFoAUoHUwm/JhjsLU0gyx" +
                    "\nBmEGzO3vkAwwHQYDVR0OBBYEFK13ah6ThVtJJx4nPZjTamhVqG/SMAwGA1UdEwEB" +
                    "\n/wQCMAAwDwYDVR0PAQH/BAUDAwc4ADAKBggqgRzPVQGDdQNHADBEAiB2eWCuNJJe" +
            "\nVJZ8Xa3B6fk/ysrQiAKxphIivahf7HdO8QIgFhFef2UuYJ0DkBkWWQB0n2xwzntj" +
            "\n20d/VhKkEJzVx/w=\n-----END CERTIFICATE-----";

    /**
     * APPID
     */
    public static final String USER_APPID = "YOUR_APP_ID";

    /**
     * 国密报文规范
     */
    public static final String SM_HEADER_GM_L3_DATA_STANDARD = "GM_L3_DATA_STANDARD";

    /**
     * The lowercase names with an x- prefix, this one and SM_HEADER_CALLEE_ENCRYPT_SN, read as
     * request header names, while PUBLIC_KEY_DATA is a snake_case field name.
     */
    public static final String SM_HEADERS_DIGITAL_ENVELOPE_ALGORITHM = "x-digital-envelope-algorithm";

    public static final String PUBLIC_KEY_DATA = "public_key_data";

    public static final String SM_HEADER_CALLEE_ENCRYPT_SN = "x-callee-encrypt-sn";
}
