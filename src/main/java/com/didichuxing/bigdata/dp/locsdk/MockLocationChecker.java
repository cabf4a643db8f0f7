package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells mock locations apart from real ones.
 */
public final class MockLocationChecker {

    private MockLocationChecker() {
    }

    /** Whether the "allow mock locations" setting is on (the setting that Android kept until 6.0). */
    @SuppressWarnings("deprecation")
    public static boolean isMockSettingsOn(Context context) {
        if (context == null) {
            return false;
        }
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return value != null && !"0".equals(value);
    }

    /** Whether the location came from a mock provider. */
    public static boolean isMockLocation(Context context, Location location) {
        if (location == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return location.isMock();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return location.isFromMockProvider();
        }
        return isMockSettingsOn(context);
    }
}
