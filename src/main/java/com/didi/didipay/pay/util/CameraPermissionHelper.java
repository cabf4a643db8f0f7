/*
 * Checks or requests the camera permission and reports the outcome to a callback as JSON with
 * hasCameraPermission and cameraNotAskAgain. Both entry points report a grant straight away; on
 * denial they go through resolveCameraPermission, which combines the system rationale flag with a
 * preference flag stored after a denied in-SDK request to tell a first denial from a permanent
 * one. Only requestCameraPermission stores that flag, so checkCameraPermission reports
 * not-ask-again only after a request has stored it.
 */
package com.didi.didipay.pay.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.didi.cardscan.permission.PermissionRequester;
import com.didi.cardscan.permission.PermissionResultListener;

/**
 * 专门处理“相机权限”申请和结果封装
 */
public class CameraPermissionHelper {

    public interface PermissionCallback {
        void onResult(JSONObject result);
    }

    /**
     * 检查相机权限状态，已授权则直接回调结果，否则判断是否不再询问并回调结果
     */
    public static void checkCameraPermission(final FragmentActivity activity, PermissionCallback callback) {
        List<String> list = new ArrayList<>();
        String permission = Manifest.permission.CAMERA;
        // The list holds at most one entry, so an empty list simply means the camera is already
        // granted.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
        }
        if (list.isEmpty()) {
            notifyResult(callback, buildResultJson(true, false));
        } else {
            // false means no flag is stored afterwards, since no request dialog was shown here.
            resolveCameraPermission(activity, false, callback);
        }
    }

    /**
     * 申请相机权限
     */
    public static void requestCameraPermission(final FragmentActivity activity, final PermissionCallback callback) {
        final List<String> deniedPermissions = new ArrayList<>();
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        PermissionRequester.create(activity).requestPermissions(permissions, 101, new PermissionResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Collects each denied entry; with only the camera permission requested, the list
                // stays empty exactly when the grant succeeded.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    notifyResult(callback, buildResultJson(true, false));
                } else {
                    resolveCameraPermission(activity, true, callback);
                }
            }
        });
    }

    /**
     * 检查权限策略、是否触发引导，并封装回调结果（内部使用）
     */
    private static void resolveCameraPermission(FragmentActivity activity, boolean isActiveRequest, PermissionCallback callback) {
        String permission = Manifest.permission.CAMERA;
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        
        // The system shows a rationale after a plain denial, so this branch is a denial the user
        // can still be asked about again.
        if (shouldShowRequest) {
            // True when no flag is stored or the rationale still applies; with the rationale just
            // seen as true, this makes cameraNotAskAgain false.
            boolean permissionNotAskAgain = !hasPermissionFlag(activity, permission) || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            notifyResult(callback, buildResultJson(hasCameraPermission, !permissionNotAskAgain));
        } else {
            // No rationale plus a stored flag means an earlier in-SDK request was denied, reported
            // as not-ask-again; no flag means the permission was not asked yet. Example: a first
            // denial stores the flag after its callback, and a later denial with no rationale then
            // reports cameraNotAskAgain true.
            notifyResult(callback, buildResultJson(hasCameraPermission, hasPermissionFlag(activity, permission)));
        }
        
        // Runs after the callback, so the flag written for this request only affects later
        // results.
        recordPermissionRequest(activity, isActiveRequest);
    }

    /**
     * 记录权限申请记录
     */
    private static void recordPermissionRequest(Context ctx, boolean isInnerRequest) {
        if (isInnerRequest) {
            String permission = Manifest.permission.CAMERA;
            // Stores the flag only while the camera is still not granted.
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                storePermissionFlag(ctx, permission);
            }
        }
    }

    private static void notifyResult(PermissionCallback callback, JSONObject resultObject) {
        if (callback != null) {
            callback.onResult(resultObject);
        }
    }

    private static JSONObject buildResultJson(boolean flag, boolean flag2) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("hasCameraPermission", flag);
            // A granted permission always reports cameraNotAskAgain false, whatever the second
            // argument.
            jSONObject.put("cameraNotAskAgain", flag ? false : flag2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONObject;
    }


    private static boolean hasPermissionFlag(Context ctx, String str) {
        // Any non-empty value under the prefixed key counts as set; storePermissionFlag writes
        // "1".
        return !TextUtils.isEmpty(PreferencesUtil.getInstance(ctx).getValue("DidiPayPermissionUtil_" + str));
    }

    private static void storePermissionFlag(Context context, String permission) {
        PreferencesUtil.getInstance(context).setValue("DidiPayPermissionUtil_" + permission, "1");
    }
}
