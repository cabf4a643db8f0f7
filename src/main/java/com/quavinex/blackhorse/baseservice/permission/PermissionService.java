/*
 * Declares the permission service. Permissions are identified by int types. It can check and
 * request them from a Fragment, optionally with a PermissionCallback, show permission alert
 * dialogs from an Activity or Fragment, and accept the system's request results.
 */
package com.quavinex.blackhorse.baseservice.permission;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.bike.services.ServiceInitializer;

public interface PermissionService extends ServiceInitializer {

    boolean hasPermission(int type);

    boolean requestPermission(Fragment fragment, int type);

    boolean requestPermissionWithCallback(Fragment fragment, int type, PermissionCallback permissionCallback);

    void handleRequestResult(int requestCode, String[] permissions, int[] grantResults);

    void attachContext(Context context);

    /**
     * Service initialisation only forwards to attachContext, so implementations supply
     * attachContext and get init from this default.
     */
    @Override
    default void init(Context context) {
        attachContext(context);
    }

    boolean checkPermission(int type);

    boolean alertPermissionDialog(Activity activity, int requestCode, PermissionAlertDialogListener listener);

    boolean alertPermissionDialog(Fragment fragment, int requestCode, PermissionAlertDialogListener listener);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
