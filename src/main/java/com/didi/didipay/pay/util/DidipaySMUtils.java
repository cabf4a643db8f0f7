/*
 * Sets up the Shield SM security SDK and keeps the SM2 public key, as a hex string in PUB_KEY_HEX,
 * for request encryption. init starts the SDK with an embedded certificate and then runs
 * initPubKey. initPubKey opens the key store and restores the saved serial number into
 * DidipaySMConstants.SN. It then exports the key from a stored certificate, or imports the bundled
 * asset certificates first. transformSMData and smDataTransformJson wrap the SDK's request
 * encryption and response decryption, and setPubKeyData swaps in a server-sent certificate when
 * the serial number changes. init, importKey and the two data methods catch failures and report
 * them through RavenUtils.trackError rather than throw.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.constant.DidipaySMConstants;
import com.didi.mfe.shield.ShieldSDK;
import com.didi.mfe.shield.api.ShieldCert;
import com.didi.mfe.shield.api.ShieldStoreKey;
import com.didi.mfe.shield.constant.ShieldEnum;
import com.didi.mfe.shield.model.ShieldEncryptData;
import com.didi.mfe.shield.tsm.ShieldCertWithTencent;
import com.didi.mfe.shield.tsm.ShieldStoreKeyWithTencent;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.valrelin.function.store.BaseSharePreferencesManger;
import java.util.Base64;
import com.gardatec.tsm.SM4Algo;
import com.gardatec.tsm.SMException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DidipaySMUtils {

    /**
     * Application context kept by init so transformSMData can rerun init when key generation
     * returns null; it stays null until init receives a non-null context.
     */
    private static Context mContext;

    private static final Gson gson = new Gson();

    /**
     * Cached SM2 public key exported from the store. Empty means not loaded yet, which is what
     * makes init and initPubKey do their work; transformSMData clears it to force a reload.
     */
    public static String PUB_KEY_HEX = "";

    private static final ShieldCert shieldCert = new ShieldCertWithTencent();

    private static final ShieldStoreKey shieldStoreKey = new ShieldStoreKeyWithTencent();

    /**
     * Shares the class lock with initPubKey, so SDK set-up and key loading never run on two
     * threads at once; once PUB_KEY_HEX is filled, a call only refreshes mContext.
     */
    public static synchronized void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        try {
            if (TextUtils.isEmpty(PUB_KEY_HEX)) {
                String certStr = "-----BEGIN CERTIFICATE-----\n" +
                        "MIICpzCCAk6gAwIBAgIJMTAwMDAwMTE3MAoGCCqBHM9VAYN1MIHAMQswCQYDVQQG\n" +
                        "EwJDTjESMBAGA1UECAwJR3Vhbmdkb25nMREwDwYDVQQHDAhTaGVuemhlbjE6MDgG\n" +
                        "A1UECgwxU2hlbnpoZW4gVGVuY2VudCBDb21wdXRlciBTeXN0ZW1zIENvbXBhbnkg\n" +
                        "TGltaXRlZDEMMAoGA1UECwwDRmlUMRowGAYDVQQDDBFUZW5jZW50U00gUm9vdCBD\n" +
                        "QTEkMCIGCSqGSIb3DQEJARYVVGVuY2VudFNNQHRlbmNlbnQuY29tMCIYDzIwMjIw\n" +
                        "NzA1MDYxMDU2WhgPMjEyMjA2MTEwNjEwNTZaMIGKMQswCQYDVQQGEwJDTjESMBAG\n" +
                        "A1UECAwJR1VBTkdET05HMREwDwYDVQQHDAhTSEVOWkhFTjEVMBMGA1UECgwMVGVu\n" +
                        "Y2VudCBJbmMuMRgwFgYDVQQLDA/kupHpvI7lrp7pqozlrqQxFDASBgNVBAMMC1RT\n" +
                        "TSBsaWNlbnNlMQ0wCwYDVQQNDARkaWRpMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0D\n" +
                        "QgAEcPXrZW4RDSaOIGNt/xEQj9eCGClvFWbd4gOb/TIf4Pxn9R/C9qnqRwcAW/Ae\n" +
                        "gw0ToqE/u8N4RqU8b/qkrozqgaNhMF8wHwYDVR0jBBgwFoAUoHUwm/JhjsLU0gyx\n" +
                        "BmEGzO3vkAwwHQYDVR0OBBYEFK13ah6ThVtJJx4nPZjTamhVqG/SMAwGA1UdEwEB\n" +
                        "/wQCMAAwDwYDVR0PAQH/BAUDAwc4ADAKBggqgRzPVQGDdQNHADBEAiB2eWCuNJJe\n" +
                        "VJZ8Xa3B6fk/ysrQiAKxphIivahf7HdO8QIgFhFef2UuYJ0DkBkWWQB0n2xwzntj\n" +
                        "20d/VhKkEJzVx/w=\n" +
                        "-----END CERTIFICATE-----";
                // Starts the SDK with the embedded certificate before initPubKey touches the key
                // store.
                ShieldSDK.Companion.init(context, certStr, "YOUR_APP_ID", ShieldEnum.TENCENT);
                initPubKey(context);
            }
        } catch (Exception e) {
            // PUB_KEY_HEX is assigned only after a successful export, so after a failure here it
            // usually stays empty and the next init call retries the whole set-up.
            e.printStackTrace();
            final HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("method", "init");
            RavenUtils.trackError("tech_DidipaySMUtils_error", e, attrs);
        }
    }


    /**
     * Roots the key store in a didipay folder beside the cache directory, inside the app's private
     * data directory (for example <data dir>/cache becomes <data dir>/didipay), keyed by app id
     * and the package name from WsgSecInfo.
     */
    private static void initStore(final Context context) {
        String rootPath = context.getCacheDir().getParentFile().getAbsolutePath() + "/didipay";
        String appId = "YOUR_APP_ID";
        String userId = WsgSecInfo.packageName();
        shieldStoreKey.init(rootPath, appId, userId);
    }

    /**
     * 初始化公钥证书
     */
    private static synchronized void initPubKey(final Context context) throws Exception {
        // The store and certificate objects are initialised before any check or import below, so
        // these two calls must stay first.
        if (TextUtils.isEmpty(PUB_KEY_HEX)) {
            initStore(context);
            shieldCert.init();
            // Restores the serial number saved by setSn, so setPubKeyData can skip a certificate
            // it already imported; when nothing is saved, SN keeps its current value.
            String sn = getSn(context);
            if (!TextUtils.isEmpty(sn)) {
                DidipaySMConstants.SN = sn;
            }
            // Three outcomes: a stored certificate with a usable key is used as is; a stored
            // certificate whose export is empty is deleted and reimported from assets; a missing
            // certificate is imported from assets.
            boolean exist = shieldStoreKey.checkSM2Cert(DidipaySMConstants.PUBLIC_KEY_CER);
            if (exist) {
                PUB_KEY_HEX = shieldStoreKey.exportSM2PubKey(DidipaySMConstants.PUBLIC_KEY_CER);
                if (TextUtils.isEmpty(PUB_KEY_HEX)) {
                    shieldStoreKey.deleteSM2PubKey(DidipaySMConstants.PUBLIC_KEY_CER);
                    importRootCerts(context);
                }
            } else {
                importRootCerts(context);
            }
        }
    }

    /**
     * Imports each chain certificate in PUBLIC_KEY_CERS, then the public-key certificate, then
     * exports the key. importKey skips names already stored and swallows its own errors, so one
     * failed import does not stop the rest.
     */
    private static void importRootCerts(final Context context) throws Exception {
        for (String name : DidipaySMConstants.PUBLIC_KEY_CERS) {
            importKey(context, name);
        }
        importKey(context, DidipaySMConstants.PUBLIC_KEY_CER);
        PUB_KEY_HEX = shieldStoreKey.exportSM2PubKey(DidipaySMConstants.PUBLIC_KEY_CER);
    }

    /**
     * Reads the asset file of the same name as text and imports it under that name only when the
     * store lacks it; failures are tracked together with the certificate name.
     */
    private static void importKey(final Context context, final String name) {
        try {
            boolean existCert = shieldStoreKey.checkSM2Cert(name);
            if (!existCert) {
                InputStream inputStream = context.getAssets().open(name);
                String key = convertToString(inputStream);
                shieldStoreKey.importSM2Cert(name, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            final HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("method", "importKey");
            attrs.put("key", name);
            RavenUtils.trackError("tech_DidipaySMUtils_error", e, attrs);
        }
    }

    /**
     * Updates the certificate when the name already exists and imports it otherwise, so callers
     * need not know which case applies; unlike importKey, exceptions propagate to the caller.
     */
    public static void importSM2Cert(final String name, final String cer) {
        if (shieldStoreKey != null) {
            boolean isExist = shieldStoreKey.checkSM2Cert(name);
            if (isExist) {
                shieldStoreKey.updateSM2Cert(name, cer);
            } else {
                shieldStoreKey.importSM2Cert(name, cer);
            }
        }
    }

    /**
     * Replaces the public-key certificate and re-exports PUB_KEY_HEX at once, so later calls to
     * transformSMData encrypt with the new key.
     */
    public static void importSMPubKeyCert(final String cer) {
        if (shieldCert != null) {
            importSM2Cert(DidipaySMConstants.PUBLIC_KEY_CER, cer);
            PUB_KEY_HEX = shieldStoreKey.exportSM2PubKey(DidipaySMConstants.PUBLIC_KEY_CER);
        }
    }

    /**
     * The serial is stored as JSON under the same preference key, e.g. {"dd_Serial_No":"A1"} gives
     * "A1"; an absent key, malformed JSON or a missing field all give "".
     */
    private static String getSn(final Context context) {
        if (!BaseSharePreferencesManger.getInstance().exist(context, "dd_Serial_No")) {
            return "";
        }
        String snStr = BaseSharePreferencesManger.getInstance().getString(context, "dd_Serial_No", "");
        try {
            JSONObject json = new JSONObject(snStr);
            return json.getString("dd_Serial_No");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Updates the in-memory SN first, then persists it through Gson in the JSON form that getSn
     * reads back.
     */
    private static void setSn(final Context context, final String sn) {
        DidipaySMConstants.SN = sn;
        final HashMap<String, Object> map = new HashMap<>();
        map.put("dd_Serial_No", sn);
        String json = gson.toJson(map);
        BaseSharePreferencesManger.getInstance().putString(context, "dd_Serial_No", json);
    }

    /**
     * Acts only when the serial changes: with SN "A1", sn "A1" does nothing, while sn "B2"
     * replaces the certificate and saves "B2". TextUtils.equals treats two nulls as equal.
     */
    public static void setPubKeyData(final Context context, final String cer, final String sn) {
        if (!TextUtils.equals(DidipaySMConstants.SN, sn)) {
            importSMPubKeyCert(cer);
            setSn(context, sn);
        }
    }

    /**
     * 将InputStream转换成String
     */
    private static String convertToString(InputStream is) {
        // Copies the stream byte by byte until read returns -1, then decodes with the platform
        // default charset through ByteArrayOutputStream.toString; a read error yields null, which
        // importKey passes on to the store.
        int byteValue = 0;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            while ((byteValue = is.read()) != -1) {
                os.write(byteValue);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return os.toString();
    }

    /**
     * @return 0:加密后的json
     * 1:密钥实体
     */
    public static String[] transformSMData(final String json) {
        // Generates fresh session keys (zek, zak) and encrypts json with them and PUB_KEY_HEX.
        // Returns [encrypted JSON text, Gson form of the keys]; the caller needs the keys later to
        // decrypt the reply with smDataTransformJson.
        try {
            String[] result = new String[2];
            final ShieldEncryptData shieldEncryptData = ShieldSDK.Companion.generateEncryptKey();
            if(shieldEncryptData == null){
                RavenUtils.trackEvent("tech_DidipaySMUtils_generateEncryptKey_is_null");
            }
            // When generation fails and init has stored a context, the cached key is cleared and
            // init rerun to rebuild SDK state, then generation is tried once more. Without
            // mContext, the null falls through to the final else and null is returned.
            if (shieldEncryptData == null && DidipaySMUtils.mContext != null) {

                DidipaySMUtils.PUB_KEY_HEX = "";
                init(DidipaySMUtils.mContext);
                final ShieldEncryptData shieldEncryptDataAgain = ShieldSDK.Companion.generateEncryptKey();
                // This event fires after every retry, whether or not the second attempt succeeded.
                RavenUtils.trackEvent("tech_DidipaySMUtils_generateEncryptKey_is_null_again");

                if (shieldEncryptDataAgain != null && shieldEncryptDataAgain.getZek() != null &&  shieldEncryptDataAgain.getZak() != null) {
                    JSONObject model = ShieldSDK.Companion.encryptRequestData(json, shieldEncryptDataAgain, PUB_KEY_HEX);
                    // A null encryption result gives an empty string in slot 0 rather than a null
                    // array.
                    result[0] = model != null ? model.toString() : "";
                    result[1] = gson.toJson(shieldEncryptDataAgain);
                } else {
                    return null;
                }
            } else if (shieldEncryptData != null && shieldEncryptData.getZek() != null && shieldEncryptData.getZak() != null) {
                JSONObject txData = ShieldSDK.Companion.encryptRequestData(json, shieldEncryptData, PUB_KEY_HEX);
                result[0] = txData != null ? txData.toString() : "";
                result[1] = gson.toJson(shieldEncryptData);
            } else {
                return null;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            final HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("method", "transformSMData");
            RavenUtils.trackError("tech_DidipaySMUtils_error", e, attrs);
        }
        return null;
    }

    /**
     * Rebuilds the session keys from the raw bytes; the constructor takes zak before zek. The SDK
     * then decrypts the response using signature and encryptKey; any exception gives null.
     */
    public static JSONObject smDataTransformJson(final String signature, final String encryptKey, final String encryptData, final byte[] zek, final byte[] zak) {
        try {
            ShieldEncryptData shieldEncryptData = new ShieldEncryptData(zak, zek);
            return ShieldSDK.Companion.decryptResponseData(signature, encryptKey, encryptData, shieldEncryptData);
        } catch (Exception e) {
            e.printStackTrace();
            final HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("method", "smDataTransformJson");
            RavenUtils.trackError("tech_DidipaySMUtils_error", e, attrs);
        }
        return null;
    }

    /**
     * SM4 in ECB mode with the embedded key. The text is encoded with the platform default charset
     * and the output is Base64; empty input and SMException both return "".
     */
    public static String encryptSm4(final String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            final byte[] key = base64Decode("juR+Mk51G3nES28lrn91eA==");
            final byte[] encryptedData = SM4Algo.ecbEncrypt(data.getBytes(), key);
            return base64Encode(encryptedData);
        } catch (SMException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Standard Base64 alphabet with padding, not the URL-safe variant, via java.util.Base64.
     */
    public static byte[] base64Decode(final String data) {
        return Base64.getDecoder().decode(data);
    }

    public static String base64Encode(final byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
