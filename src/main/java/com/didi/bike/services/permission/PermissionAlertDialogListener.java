/*
 * Single-method callback that receives the name of a permission to alert about.
 */
package com.didi.bike.services.permission;

public interface PermissionAlertDialogListener {

    void alertDialog(String permissionName);
}
