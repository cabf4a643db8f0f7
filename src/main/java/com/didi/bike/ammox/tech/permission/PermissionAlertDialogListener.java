package com.didi.bike.ammox.tech.permission;

/**
 * 权限申请的自定义弹窗
 */
@Deprecated
public interface PermissionAlertDialogListener {
    /**
     * 使用自定义Dialog来展示权限提示
     * @param message 提示文字
     */
    public void alertDialog(String message);
}
