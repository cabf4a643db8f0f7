/*
 * Contract for checking runtime permissions by a small integer code and, when a permission is
 * missing, showing a dialog to enable it from an Activity or a Fragment. Permission results are
 * forwarded to the service through onRequestPermissionsResult. The permission codes run from 0 to
 * 4, and REFRESH_PERMISSION_CODE is (1 << 8) - 1 = 255, well above all of them, so it cannot
 * collide with a permission code.
 */
package com.didi.bike.services.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.bike.services.Service;

/**
 * 权限校验服务
 * 支持运行时权限判断和校验
 */
public interface PermissionService extends Service {
    /**
     * permissionCode 取值，保证唯一，不要重叠
     */
    int PERMISSION_DATA = 0;
    int PERMISSION_LOCATION = 1;
    int PERMISSION_CAMERA = 2;
    int PERMISSION_BLUETOOTH = 3;
    /**
     * 外部存储写权限
     */
    int PERMISSION_EXTERNAL_STORAGE = 4;
    /**
     * 刷新权限的请求码
     */
    int REFRESH_PERMISSION_CODE = (1 << 8) - 1;

    /**
     * 判断权限
     *
     * @param permissionCode
     */
    boolean checkPermission(int permissionCode);

    /**
     * 尝试显示权限弹窗，如无权限则显示权限开通对话框。
     *
     * @param activity
     * @param permissionCode
     * @param listener
     */
    boolean alertPermissionDialog(Activity activity, int permissionCode, PermissionAlertDialogListener listener);

    /**
     * Fragment counterpart of the Activity overload, taking the same permission code and listener.
     */
    boolean alertPermissionDialog(Fragment fragment, int permissionCode, PermissionAlertDialogListener listener);

    /**
     * 申请权限结果，用于父Activity动态申请权限结果回调接收，和原生的一致
     *
     * @see android.app.Activity#onRequestPermissionsResult(int, String[], int[])
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
