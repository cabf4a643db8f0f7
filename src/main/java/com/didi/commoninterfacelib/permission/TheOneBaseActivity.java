/*
 * Connects PermissionUtil to a real activity. Each PermissionContext method maps onto the
 * activity's own start or permission-request call. The system's answer goes first to
 * FragmentActivity's own handling and then to PermissionUtil, which looks up the request code
 * among its pending callbacks.
 */
package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * The base activity of screens that ask for permissions through {@link PermissionUtil}: it is
 * their {@link PermissionContext} and hands the system's answers on.
 */
public class TheOneBaseActivity extends FragmentActivity implements PermissionContext {

    @Override
    public void startActivityByPermissionContext(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void startActivityForResultByPermissionContext(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContextByPermissionContext() {
        // The activity itself is the context whose grants PermissionUtil checks before it asks.
        return this;
    }

    @Override
    public void requestPermissionsByPermissionContext(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil returns false for codes it did not issue, so answers to the screen's own
        // requests pass by; that return value is not used here.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
