/*
 * Handles location access for an activity: requesting and checking the fine-location permission
 * through the shared permission library, asking the user to open a system settings screen, and
 * reading whether device location is switched on. requestLocationPermission adapts a
 * FragmentActivity to the library's PermissionContext, so the library can start activities and
 * request permissions through it. The two settings methods share showRequestLocationDialog and
 * differ only in the strings and the settings Intent they pass.
 */
package com.didi.bike.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.bike.base.intent.CommonIntent;
import com.didi.commoninterfacelib.permission.PermissionCallback;
import com.didi.commoninterfacelib.permission.PermissionContext;
import com.didi.ride.R;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class LocationUtils {
    /**
     * 申请定位权限
     *
     * @param context    activity
     * @param permission 权限申请回调
     */
    public static void requestLocationPermission(final FragmentActivity context, PermissionCallback permission) {
        // Every callback forwards to the same activity, so permission and activity results come
        // back to that activity's own result callbacks.
        PermissionContext permissionContext = new PermissionContext() {
            @Override
            public void startActivityByPermissionContext(Intent intent) {
                context.startActivity(intent);
            }

            @Override
            public void startActivityForResultByPermissionContext(Intent intent, int requestCode) {
                context.startActivityForResult(intent, requestCode);
            }

            @Override
            public Context getContextByPermissionContext() {
                return context;
            }

            @Override
            public void requestPermissionsByPermissionContext(String[] permissions, int requestCode) {
                ActivityCompat.requestPermissions(context, permissions, requestCode);
            }
        };
        // Only fine location is requested; checkLocationPermissionGranted tests the same single
        // permission.
        String sysPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        com.didi.commoninterfacelib.permission.PermissionUtil.requestPermissions(permissionContext, permission, sysPermission, false);
    }

    /**
     * 检测权限
     *
     * @return true-已打开权限 false- 权限未打开
     */
    public static boolean checkLocationPermissionGranted(final FragmentActivity activityContext) {
        String sysPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        boolean granted = com.didi.commoninterfacelib.permission.PermissionUtil.checkPermissionAllGranted(activityContext, sysPermission);
        return granted;
    }

    /**
     * 去开位置权限的系统设置界面
     */
    public static void goLocationPermissionSettings(final FragmentActivity activityContext) {
        // The settings Intent is built before the dialog appears but is started only if the user
        // confirms.
        showRequestLocationDialog(activityContext, R.string.scan_location_check_title2, R.string.scan_location_check_content2, CommonIntent.permissionSettingIntent(activityContext));
    }

    /**
     * 去开启位置服务的系统设置界面
     */
    public static void goLocationServiceSettings(final FragmentActivity activityContext) {
        showRequestLocationDialog(activityContext, R.string.scan_location_check_title, R.string.scan_location_check_content, CommonIntent.locationServiceIntent());
    }

    /**
     * 弹窗提示, 确认后跳转到系统设置页面
     *
     * @param context 上下文
     */
    private static void showRequestLocationDialog(final FragmentActivity context, int titleId, int contentId, final Intent settingIntent) {
        // Cancel only closes the dialog; confirm closes it first and then opens the settings
        // screen.
        FreeDialogParam.OnClickListener cancelListener = (freeDialog, view) -> freeDialog.dismissAllowingStateLoss();
        FreeDialogParam.OnClickListener confirmListener = (freeDialog, view) -> {
            freeDialog.dismissAllowingStateLoss();
            context.startActivity(settingIntent);
        };
        SpannableString title = new SpannableString(context.getString(titleId));
        // The span covers the whole text in opaque black, so title and message render black
        // whatever the dialog's default text colour.
        title.setSpan(new ForegroundColorSpan(0xFF000000), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString message = new SpannableString(context.getString(contentId));
        message.setSpan(new ForegroundColorSpan(0xFF000000), 0, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Shown through the activity's support fragment manager under a fixed tag, and cancelable,
        // so back dismisses it without opening settings.
        new FreeDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setCloseVisible(false)
                .addButton(context.getString(R.string.cancel), false, cancelListener)
                .addButton(context.getString(R.string.ride_goto_open), true, confirmListener)
                .build().show(context.getSupportFragmentManager(), "request-location-dialog");
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // 获取GPS开关
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 获取网络定位开关
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isEnabled = false;
        // GPS或者网络定位开启，定位功能开启
        if (isGpsProvider || isNetWorkProvider) {
            isEnabled = true;
        }

        // Defaulting to LOCATION_MODE_OFF means a missing setting makes the method return false,
        // even if a provider reports enabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
        }

        /**
         * 满足 1、{@link LocationManager#GPS_PROVIDER} 或者{@link LocationManager#NETWORK_PROVIDER}至少一个开启。<br/>
         * 并且 2、{@link Settings.Secure#LOCATION_MODE} 不等于{@link Settings.Secure#LOCATION_MODE_OFF}<br/>
         * 才返回true，否则返回false
         */
        boolean locationAvailable = isEnabled && (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        return locationAvailable;
    }
}
