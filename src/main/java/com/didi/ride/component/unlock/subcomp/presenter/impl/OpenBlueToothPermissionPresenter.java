/*
 * Interrupt presenter that gets Bluetooth permissions for the unlock flow. Action 1 or 3 continues
 * at once if permission type 5 is held, or else requests BLUETOOTH_SCAN and BLUETOOTH_CONNECT;
 * action 0 goes back. The request's result continues the flow only when every permission was
 * granted.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.base.RideRouter;
import com.didi.ride.component.unlock.UnlockHandler;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

/**
 * The interrupt page shown while the app may not use Bluetooth: "open" asks for the nearby
 * devices permission (permission type 5), and once it is granted the unlock handler goes on with
 * the flow (result 3); "cancel" leaves.
 */
public class OpenBlueToothPermissionPresenter extends RideAbsInterruptPresenter {
    /**
     * Serves both as the type queried from the permission service and as the request code checked
     * on the result.
     */
    private static final int PERMISSION_BLUETOOTH = 5;
    private static final String[] BLUETOOTH_PERMISSIONS = {
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};

    public OpenBlueToothPermissionPresenter(Context context) {
        super(context);
    }

    @Override
    public void notifyComponent(int type, int action) {
        onButtonClicked(action);
        if (action == 3 || action == 1) {
            if (TechServices.getPermissionService().hasPermission(PERMISSION_BLUETOOTH)) {
                onPermissionGranted();
            } else {
                requestPermissions(BLUETOOTH_PERMISSIONS, PERMISSION_BLUETOOTH);
            }
        } else if (action == 0) {
            RideRouter.goBack(getPageSwitcher());
        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of other requests are ignored, and so are empty results, such as those of an
        // interrupted request.
        if (requestCode != PERMISSION_BLUETOOTH || grantResults == null || grantResults.length == 0) {
            return;
        }
        // One denial keeps the page: for example, SCAN granted but CONNECT denied does not
        // continue.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermissionGranted();
    }

    private void onPermissionGranted() {
        UnlockHandler handler = getComponent();
        // A destroyed presenter passes nothing on, so a late permission result cannot drive the
        // flow.
        if (handler != null && !destroyed) {
            handler.handleResult(getSourceType(), 3);
        }
    }
}
