/*
 * Listener asked to show a warning dialog for a permission id.
 */
package com.quavinex.blackhorse.baseservice.permission;

public interface PermissionAlertDialogListener {
    /**
     * 警示弹框
     */
    void alertDialog(int permissionId);
}
