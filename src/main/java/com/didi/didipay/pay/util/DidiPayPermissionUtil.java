/*
 * Checks or requests the camera permission for card OCR and reports a JSON object with
 * hasCameraPermission and cameraNotAskAgain to a PermissionCallback. A flag stored in
 * PreferencesUtil under "DidiPayPermissionUtil_" plus the permission name records an earlier
 * denial. That flag is what tells a first-time request apart from a permanent denial, since the
 * rationale check returns false in both cases. hasOcrPermission only checks and never writes the
 * flag, while requestOcrPermission asks the user and may write it.
 */
package com.didi.didipay.pay.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.cardscan.permission.CardScanPermissionHelper;
import com.didi.cardscan.permission.PermissionResultListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class DidiPayPermissionUtil {
    private static final String CACHE_PREFIX = "DidiPayPermissionUtil_";

    public interface PermissionCallback {
        void onRequestPermissionsResult(JSONObject result);
    }

    public static void hasOcrPermission(final FragmentActivity context, final PermissionCallback callback) {
        final ArrayList<String> list = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.CAMERA);
        }
        if (list.isEmpty()) {
            doCallback(callback, genPermissionResult(true, false));
        } else {
            // Passing false means a plain check never records a denial.
            handlePermissionDenied(context, false, callback);
        }
    }

    public static void requestOcrPermission(final FragmentActivity context, final PermissionCallback callback) {
        final ArrayList<String> list = new ArrayList<>();
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // Uses request code 101. grantResults is read by the same index as permissions, and each
        // denied permission is collected into the list.
        CardScanPermissionHelper.init(context).requestPermissions(permissions, 101, new PermissionResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        list.add(permissions[i]);
                    }
                }
                if (list.isEmpty()) {
                    doCallback(callback, genPermissionResult(true, false));
                } else {
                    handlePermissionDenied(context, true, callback);
                }
            }
        });
    }


    /**
     * When a rationale should be shown, the user can still be asked again, so cameraNotAskAgain
     * comes out false. Otherwise, a stored flag counts as not-ask-again. The flag is written only
     * after the callback, so a first permanent denial through requestOcrPermission reports false,
     * and later calls report true.
     */
    private static void handlePermissionDenied(FragmentActivity context, boolean setCache, PermissionCallback callback) {
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
            boolean shoCameraTip = hasCache(context, Manifest.permission.CAMERA) && !ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA);
            doCallback(callback, genPermissionResult(hasCameraPermission, shoCameraTip));
        } else {
            boolean showCameraTip = hasCache(context, Manifest.permission.CAMERA);
            doCallback(callback, genPermissionResult(hasCameraPermission, showCameraTip));
        }
        cachePermissionResult(context, setCache);
    }



    /**
     * Writes the flag only for the request path, and only if the camera is still denied. Nothing
     * here ever clears it.
     */
    private static void cachePermissionResult(Context context, boolean setCache) {
        if (!setCache) {
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setCache(context, Manifest.permission.CAMERA);
        }
    }


    private static void doCallback(PermissionCallback callback, JSONObject result) {
        if (callback != null) {
            callback.onRequestPermissionsResult(result);
        }
    }

    private static JSONObject genPermissionResult(boolean hasCameraPermission, boolean showCameraTip) {
        JSONObject result = new JSONObject();
        try {
            result.put("hasCameraPermission", hasCameraPermission);
            // A granted permission always reports cameraNotAskAgain false, whatever the tip flag
            // says.
            result.put("cameraNotAskAgain", hasCameraPermission ? false : showCameraTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean hasCache(Context context, String permission) {
        // Any non-empty stored value counts as cached; setCache stores "1".
        String value = PreferencesUtil.getInstance(context).getValue(CACHE_PREFIX + permission);
        return !TextUtils.isEmpty(value);
    }

    private static void setCache(Context context, String permission) {
        PreferencesUtil.getInstance(context).setValue(CACHE_PREFIX + permission, "1");
    }
}
