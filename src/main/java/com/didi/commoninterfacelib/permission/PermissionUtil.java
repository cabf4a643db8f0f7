package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

/**
 * Asks for permissions through a {@link PermissionContext} and tells the callback the answer: at
 * once when they are all granted already, else when the screen hands on the system's answer
 * ({@link #onRequestPermissionsResult}).
 */
public final class PermissionUtil {

    /** Request codes of this helper start here, so that they stand apart from a screen's own. */
    private static final int FIRST_REQUEST_CODE = 0x5100;

    private static final SparseArray<PermissionCallback> PENDING = new SparseArray<>();
    private static int sNextRequestCode = FIRST_REQUEST_CODE;

    private PermissionUtil() {
    }

    public static boolean checkPermissionAllGranted(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }

    /**
     * Asks for permission. showRationale is whether the screen explains the permission first; the
     * system dialog is asked for in either case.
     */
    public static void requestPermissions(PermissionContext context, PermissionCallback callback, String permission, boolean showRationale) {
        requestPermissions(context, callback, new String[]{permission}, showRationale);
    }

    public static void requestPermissions(PermissionContext context, PermissionCallback callback, String[] permissions, boolean showRationale) {
        if (checkPermissionAllGranted(context.getContextByPermissionContext(), permissions)) {
            if (callback != null) {
                callback.onPermissionResult(true, permissions);
            }
            return;
        }
        int requestCode;
        synchronized (PENDING) {
            requestCode = sNextRequestCode++;
            if (sNextRequestCode > FIRST_REQUEST_CODE + 0xFF) {
                sNextRequestCode = FIRST_REQUEST_CODE;
            }
            if (callback != null) {
                PENDING.put(requestCode, callback);
            }
        }
        context.requestPermissionsByPermissionContext(permissions, requestCode);
    }

    /** The system's answer to a request; true when it was one of this helper's. */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (PENDING) {
            callback = PENDING.get(requestCode);
            PENDING.remove(requestCode);
        }
        if (callback == null) {
            return false;
        }
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        callback.onPermissionResult(allGranted, permissions);
        return true;
    }
}
