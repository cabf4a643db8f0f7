/*
 * Exposes the SM4, certificate and key-storage entry points as static and instance methods that
 * return an int code and would hand results back through one-element out arrays. Every one of
 * these calls ends in state(), so its answer rests on the single volatile flag. Only the
 * synchronized TSMInit and TSMDestroy write that flag, and since TSMInit only ever sets it to
 * false, no out array is ever written; callers must check the code before reading one.
 */
package com.gardatec.utils;

/**
 * Stand-in for the TSM vendor's native SM library (SM4 ciphers, key storage, SM2 certificates),
 * which is licensed per app and not available here. Its licence check stays in force:
 * {@link #TSMInit} verifies the app's licence proof with the vendor, which can't be done here, so
 * it refuses every proof with {@link #ERR_LICENCE}, and each other call answers
 * {@link #ERR_NOT_INITIALIZED} while the library has not been started; storage calls answer the
 * same until {@link #TSMStorageInit} has been called after a successful init. Callers raise these
 * codes as SMException.
 */
public class SMUtilsV2 {

    /** The licence proof was not accepted. */
    public static final int ERR_LICENCE = -10001;
    /** The library has not been started by an accepted TSMInit. */
    public static final int ERR_NOT_INITIALIZED = -10002;

    /**
     * These two strings are answered even before init, because TSMLibVersion and TSMLibProductInfo
     * don't pass through state().
     */
    private static final String VERSION = "stand-in";
    private static final String PRODUCT_INFO = "TSM stand-in: the vendor's native library is not available";

    /**
     * The instance methods, which are the streaming SM4 calls and the certificate context calls,
     * are reached through this one shared object; it has no fields of its own, so its answers
     * depend only on the static flag.
     */
    private static final SMUtilsV2 INSTANCE = new SMUtilsV2();

    /** Whether an init was accepted; the stand-in accepts none. */
    private static volatile boolean sInitialized;

    public static SMUtilsV2 getInstance() {
        return INSTANCE;
    }

    public static String TSMLibVersion() {
        return VERSION;
    }

    public static String TSMLibProductInfo() {
        return PRODUCT_INFO;
    }

    /** The licence check: no proof can be verified here, so none is accepted. */
    public static synchronized int TSMInit(String proof, String appID, Object[] pokParam) {
        // The flag is cleared before answering, so a refused init also ends any earlier started
        // state; the proof, app id and pokParam are not read.
        sInitialized = false;
        return ERR_LICENCE;
    }

    public static synchronized int TSMDestroy() {
        // With nothing started there is nothing to tear down, so a second destroy, or one after a
        // refused init, answers ERR_NOT_INITIALIZED rather than 0.
        if (!sInitialized) {
            return ERR_NOT_INITIALIZED;
        }
        sInitialized = false;
        return 0;
    }

    /** 0 when the library was started, else the code that every call answers. */
    private static int state() {
        // The single gate behind every crypto, certificate and storage call; it reads the volatile
        // flag without the class lock and sees the last completed TSMInit or TSMDestroy.
        return sInitialized ? 0 : ERR_NOT_INITIALIZED;
    }

    // SM4

    public static int TSMCryptoSM4GenerateKey(byte[][] outKey) {
        // The generated key would come back in outKey[0]; on a nonzero code nothing is written
        // there.
        return state();
    }

    public static int TSMCryptoSM4ECBEncrypt(byte[] plain, byte[] key, byte[][] outCipher) {
        return state();
    }

    public static int TSMCryptoSM4ECBDecrypt(byte[] cipher, byte[] key, byte[][] outPlain) {
        return state();
    }

    public static int TSMCryptoSM4CBCEncrypt(byte[] plain, byte[] key, byte[] iv, byte[][] outCipher) {
        return state();
    }

    public static int TSMCryptoSM4CBCDecrypt(byte[] cipher, byte[] key, byte[] iv, byte[][] outPlain) {
        return state();
    }

    public static int TSMCryptoSM4CTREncrypt(byte[] plain, byte[] key, byte[] ctr, byte[][] outCipher) {
        return state();
    }

    public static int TSMCryptoSM4CTRDecrypt(byte[] cipher, byte[] key, byte[] ctr, byte[][] outPlain) {
        return state();
    }

    /**
     * GCM encrypt would return the cipher and the tag through separate out arrays, and decrypt
     * takes the tag back as its own argument.
     */
    public static int TSMCryptoSM4GCMEncrypt(byte[] plain, byte[] key, byte[] iv, byte[] aData,
                                             byte[][] outCipher, byte[][] outTag) {
        return state();
    }

    public static int TSMCryptoSM4GCMDecrypt(byte[] cipher, byte[] tag, byte[] key, byte[] iv, byte[] aData,
                                             byte[][] outPlain) {
        return state();
    }

    /**
     * The streaming SM4 calls run Init, then Update for each chunk, then Final, with the long
     * handle from outContext[0] passed to the later two; here Init answers state() and sets no
     * handle.
     */
    public int TSMCryptoSM4Init(byte[] key, byte[] iv, byte[] aData, int paddingFormat, int modeType, int calcType,
                                long[] outContext) {
        return state();
    }

    public int TSMCryptoSM4Update(long context, byte[] data, byte[][] outCipher) {
        return state();
    }

    public int TSMCryptoSM4Final(long context, byte[] tag, int paddingFormat, int modeType, int calcType,
                                 byte[][] outCipher, byte[][] outTag) {
        return state();
    }

    // SM2 certificates

    public int TSMCertInitCtx(long[] outContext) {
        // The certificate calls below take the handle from outContext[0], which TSMCertFreeCtx
        // releases.
        return state();
    }

    public int TSMCertFreeCtx(long context) {
        return state();
    }

    public int TSMCertSetX509Item(long context, int item, byte[] data, int value) {
        return state();
    }

    public int TSMCertSetX509CSRCommonItems(long context, String cn, String country, String province, String city,
                                            String org, String email, String privateKey) {
        return state();
    }

    public int TSMCertSetX509CertCommonItems(long context, String csr, String caCert, int isCA, String serialNumber,
                                             String privateKey, int days) {
        return state();
    }

    public int TSMCertClearX509Items(long context) {
        return state();
    }

    public int TSMCertGenX509SM2CSR(long context, String[] outPEM) {
        return state();
    }

    public int TSMCertGetX509SM2CSRItem(long context, String csr, int item, int[] dataCount, byte[][] outData) {
        return state();
    }

    public int TSMCertGenX509SM2Cert(long context, String[] outPEM) {
        return state();
    }

    public int TSMCertGetX509SM2CertItem(long context, String cert, int item, int[] dataCount, byte[][] outData) {
        return state();
    }

    public int TSMCertCheckX509SM2CertRoot(long context, String cert, int[] outRoot) {
        return state();
    }

    public int TSMCertVerifyX509SM2CertChain(long context, String cert, String[] certChain) {
        return state();
    }

    /**
     * The PEM and DER conversions are static and take no context, yet they still answer through
     * state().
     */
    public static int TSMCertX509PEM2DER(String cert, byte[][] outDER) {
        return state();
    }

    public static int TSMCertX509DER2PEM(int pemType, byte[] der, String[] outPEM) {
        return state();
    }

    // Key storage

    public static int TSMStorageInit(String dbDir, String clientId, String authCode) {
        // Like every storage call below, answers from state() alone and keeps no storage state of
        // its own.
        return state();
    }

    public static int TSMStorageGenerateSM4Key(String desc) {
        return state();
    }

    public static int TSMStorageImportSM4Key(String desc, byte[] value) {
        return state();
    }

    public static int TSMStorageExportSM4Key(String desc, byte[][] outValue) {
        return state();
    }

    public static int TSMStorageUpdateSM4Key(String desc, byte[] value) {
        return state();
    }

    public static int TSMStorageDeleteSM4Key(String desc) {
        return state();
    }

    public static int TSMStorageCheckSM4Key(String desc) {
        return state();
    }

    public static int TSMStorageGenerateSM2KeyPair(String desc) {
        return state();
    }

    public static int TSMStorageImportSM2PubKey(String desc, String value, int format) {
        return state();
    }

    public static int TSMStorageExportSM2PubKey(String desc, int format, String[] outValue) {
        return state();
    }

    public static int TSMStorageUpdateSM2PubKey(String desc, String value, int format) {
        return state();
    }

    public static int TSMStorageDeleteSM2PubKey(String desc) {
        return state();
    }

    public static int TSMStorageCheckSM2PubKey(String desc) {
        return state();
    }

    public static int TSMStorageImportSM2PriKey(String desc, String value, int format) {
        return state();
    }

    /**
     * Private-key export would return both halves of the pair: the private key in outPriKey[0] and
     * the public key in outPubKey[0].
     */
    public static int TSMStorageExportSM2PriKey(String desc, int format, String[] outPriKey, String[] outPubKey) {
        return state();
    }

    public static int TSMStorageUpdateSM2PriKey(String desc, String value, int format) {
        return state();
    }

    public static int TSMStorageDeleteSM2PriKey(String desc) {
        return state();
    }

    public static int TSMStorageCheckSM2PriKey(String desc) {
        return state();
    }

    public static int TSMStorageImportSM2Cert(String desc, String value) {
        return state();
    }

    public static int TSMStorageExportSM2Cert(String desc, String[] outValue) {
        return state();
    }

    public static int TSMStorageUpdateSM2Cert(String desc, String value) {
        return state();
    }

    public static int TSMStorageDeleteSM2Cert(String desc) {
        return state();
    }

    public static int TSMStorageCheckSM2Cert(String desc) {
        return state();
    }
}
