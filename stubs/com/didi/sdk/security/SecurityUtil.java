// Replacement for the security SDK's device identity (its package came without files): the ids
// that requests send for this device. The uuid is made once per install and kept in the app's
// preferences; the suuid is derived from it and the Android id; the device id is the phone's id
// where the system gives it, else the Android id, else the uuid. The one-letter name b is the
// obfuscated name of the Android id that the older callers use.
package com.didi.sdk.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class SecurityUtil {

    private static final String PREFS = "security_util";
    private static final String KEY_UUID = "uuid";

    private static volatile String sUuid;

    private SecurityUtil() {
    }

    public static void init(Context context) {
        SystemUtil.init(context);
    }

    public static String getDeviceId() {
        String imei = SystemUtil.getIMEI();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        String androidId = SystemUtil.getAndroidID();
        return TextUtils.isEmpty(androidId) ? getUUID() : androidId;
    }

    /** The id made once for this install; kept in memory only before the app context is known. */
    public static String getUUID() {
        String uuid = sUuid;
        if (uuid != null) {
            return uuid;
        }
        synchronized (SecurityUtil.class) {
            if (sUuid == null) {
                Context context = SystemUtil.getContext();
                SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String stored = prefs == null ? null : prefs.getString(KEY_UUID, null);
                if (stored == null) {
                    stored = UUID.randomUUID().toString();
                    if (prefs != null) {
                        prefs.edit().putString(KEY_UUID, stored).apply();
                    }
                }
                sUuid = stored;
            }
            return sUuid;
        }
    }

    /** The MD5 hex of the Android id and the uuid. */
    public static String getSUUID() {
        String source = SystemUtil.getAndroidID() + getUUID();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String b() {
        return SystemUtil.getAndroidID();
    }
}
