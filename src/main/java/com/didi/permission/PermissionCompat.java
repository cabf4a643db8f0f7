package com.didi.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of a kind of job by its type, and tells the callback the answer. The
 * request runs through a fragment without a view added to the activity, which gets the answer.
 */
public final class PermissionCompat {

    /** Writing pictures to the shared storage (saving an image). */
    public static final int TYPE_STORAGE = 1;

    public static final int CODE_GRANTED = 0;

    private static final String FRAGMENT_TAG = "permission_compat";

    private PermissionCompat() {
    }

    public static void requestPermission(Activity activity, int type, PermissionCallback callback) {
        String[] missing = missingPermissions(activity, type);
        if (missing.length == 0) {
            callback.result(CODE_GRANTED);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // No fragment can take the answer here: ask, and report the request as refused for now.
            ActivityCompat.requestPermissions(activity, missing, type);
            callback.resultRequestPermission(missing[0], type, false);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.type = type;
        fragment.permissions = missing;
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG + type).commitNowAllowingStateLoss();
    }

    /** The permissions of the type that the app does not hold yet. */
    static String[] missingPermissions(Activity activity, int type) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissionsOf(type)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    static String[] permissionsOf(int type) {
        if (type == TYPE_STORAGE && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // From Android 10 on, an app writes its pictures to the shared storage without it.
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }

    /** Asks once it is added, hands the answer to the callback, and removes itself. */
    public static class RequestFragment extends Fragment {
        int type;
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its request: nothing to answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, type);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, asked, grantResults);
            String refused = null;
            for (int i = 0; i < asked.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused = asked[i];
                    break;
                }
            }
            if (grantResults.length == 0 && permissions.length > 0) {
                refused = permissions[0];
            }
            if (refused == null) {
                callback.result(CODE_GRANTED);
            } else {
                callback.resultRequestPermission(refused, type, !shouldShowRequestPermissionRationale(refused));
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
