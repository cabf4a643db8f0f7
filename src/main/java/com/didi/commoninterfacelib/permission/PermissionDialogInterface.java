package com.didi.commoninterfacelib.permission;

/**
 * Texts of the permission explanation dialog.
 */
public interface PermissionDialogInterface {
    String getPermissionDescription(String permission);

    String getConfirm();

    String getCancel();
}
