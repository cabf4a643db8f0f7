package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.Intent;

/**
 * What the permission helpers need from the screen that asks: its context, starting the settings
 * page and asking the system for permissions. The screen hands the system's answer to
 * {@link PermissionUtil#onRequestPermissionsResult}.
 */
public interface PermissionContext {

    void startActivityByPermissionContext(Intent intent);

    void startActivityForResultByPermissionContext(Intent intent, int requestCode);

    Context getContextByPermissionContext();

    void requestPermissionsByPermissionContext(String[] permissions, int requestCode);
}
