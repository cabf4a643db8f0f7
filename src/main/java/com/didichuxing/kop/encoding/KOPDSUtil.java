/*
 * Collects device fields into a KopDS and turns it into the header text. getKopDs always returns a
 * state, even on null context or a failed read. getKopDsEncodeStr serializes it with the shared
 * Gson and encodes the UTF-8 bytes.
 */
package com.didichuxing.kop.encoding;

import android.content.Context;
import android.util.Base64;

import com.didichuxing.kop.utils.LogUtil;
import com.didichuxing.kop.utils.gson.KopGsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.nio.charset.StandardCharsets;

/**
 * Reads the device state of a request ({@link KopDS}) and gives it as the "kopds" header value:
 * its JSON in URL-safe Base64 without line breaks.
 */
public final class KOPDSUtil {

    private static final String TAG = "KOPDSUtil";

    private KOPDSUtil() {
    }

    public static KopDS getKopDs(Context context) {
        KopDS ds = new KopDS();
        // The time is set before the null check, so even a state built without a context carries
        // it.
        ds.time = System.currentTimeMillis();
        if (context == null) {
            return ds;
        }
        // One try covers all reads: if one throws, the fields read before it stay set and the
        // later ones stay null.
        try {
            ds.packageName = WsgSecInfo.packageName(context);
            ds.appVersion = WsgSecInfo.appVersionName(context);
            ds.brand = WsgSecInfo.brand(context);
            ds.model = WsgSecInfo.model(context);
            ds.osType = WsgSecInfo.osType(context);
            ds.osVersion = WsgSecInfo.osVersion(context);
            ds.androidId = WsgSecInfo.androidId(context);
            ds.networkType = WsgSecInfo.networkType(context);
            ds.locale = WsgSecInfo.locale(context);
        } catch (Exception e) {
            LogUtil.e(TAG, "[getKopDs] error when reading the device state", e);
        }
        return ds;
    }

    /** "" for a null state. */
    public static String getKopDsEncodeStr(KopDS kopDs) {
        if (kopDs == null) {
            return "";
        }
        byte[] json = KopGsonUtil.gson().toJson(kopDs).getBytes(StandardCharsets.UTF_8);
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the value on one
        // line, as a header value needs.
        return Base64.encodeToString(json, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
