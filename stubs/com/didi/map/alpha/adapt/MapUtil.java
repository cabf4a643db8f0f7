package com.didi.map.alpha.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.didi.sdk.security.SecurityUtil;

/**
 * Replacement for the map SDK's adapter utilities (its package holds no file of this program), written from
 * its callers in the navigation and map code: the device fingerprint and user agent that route requests
 * send, the application context the map keeps, and the scaling of the SDK's xhdpi asset images to the
 * screen's density.
 */
public final class MapUtil {

    /** The application context, set by initBasicInfo. */
    public static Context m_Context;

    /** The user id the host hands to the map. */
    public static String suid;

    private MapUtil() {
    }

    public static void initBasicInfo(Context context) {
        if (context != null) {
            m_Context = context.getApplicationContext();
            SecurityUtil.init(m_Context);
        }
    }

    /** The device fingerprint the route and navigation requests carry. */
    public static String getDDFP() {
        return SecurityUtil.getDeviceId();
    }

    public static String getUserAgent() {
        return "didimap/android " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The SDK's asset images are drawn for xhdpi (density 2): scaled here to the screen's density. */
    public static Bitmap adaptFromXhResource(Bitmap bitmap) {
        if (bitmap == null || m_Context == null) {
            return bitmap;
        }
        float scale = m_Context.getResources().getDisplayMetrics().density / 2.0f;
        if (scale == 1.0f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
