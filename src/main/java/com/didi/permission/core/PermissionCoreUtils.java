package com.didi.permission.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Tells whether a permission is held, may still be asked for, or was refused for good. A refusal
 * for good is known from an activity: the permission was asked for before (this class notes each
 * answer of {@link PermRes#ALLOW_REQUEST}) and the system no longer wants a rationale shown.
 */
public final class PermissionCoreUtils {

    public static final PermissionCoreUtils INSTANCE = new PermissionCoreUtils();

    private static final String PREFS = "permission_core_requested";

    public enum PermRes {
        /** The permission is held. */
        GRANTED,
        /** Not held, and the system will still ask the user. */
        ALLOW_REQUEST,
        /** Not held, and the user chose not to be asked again. */
        DENIED_FOREVER
    }

    private PermissionCoreUtils() {
    }

    public PermRes checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return PermRes.GRANTED;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (context instanceof Activity && prefs.getBoolean(permission, false)
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return PermRes.DENIED_FOREVER;
        }
        prefs.edit().putBoolean(permission, true).apply();
        return PermRes.ALLOW_REQUEST;
    }
}
