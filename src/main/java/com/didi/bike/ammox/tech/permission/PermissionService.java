/*
 * Deprecated contract for checking permission types given as integers and asking for them from an
 * Activity or Fragment, with a hook that must be fed the system's permission result.
 */
package com.didi.bike.ammox.tech.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxService;

@Deprecated
public interface PermissionService extends AmmoxService {
    boolean hasPermission(int type);

    /**
     * Returns whether the permission is already held.
     */
    boolean requestPermission(Activity activity, int code, PermissionCallback callback);

    boolean requestPermission(Fragment fragment, int code, PermissionCallback callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
