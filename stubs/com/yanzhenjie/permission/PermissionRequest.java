// Replacement for AndPermission's runtime permission request (com.yanzhenjie.permission): it asks
// Android through a headless fragment and reports the granted and the denied permissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One request: a(onGranted), b(onDenied), then X_() starts it. With every permission already
 * granted, onGranted runs at once; else Android asks the user, and onGranted gets the whole list
 * when all were granted, onDenied the ones refused.
 */
public final class PermissionRequest {
    private static final String FRAGMENT_TAG = "com.yanzhenjie.permission.request";
    private static final int REQUEST_CODE = 0x5e1f;

    private final Activity activity;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions != null ? permissions : new String[0];
    }

    public PermissionRequest a(Action<List<String>> onGranted) {
        this.granted = onGranted;
        return this;
    }

    public PermissionRequest b(Action<List<String>> onDenied) {
        this.denied = onDenied;
        return this;
    }

    public void X_() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver(missing);
            return;
        }
        if (activity.isFinishing()) {
            deliver(missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.pending = missing.toArray(new String[0]);
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void deliver(List<String> refused) {
        if (refused.isEmpty()) {
            if (granted != null) {
                granted.a(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.a(refused);
        }
    }

    /**
     * Asks Android once it is attached, hands the answer back and removes itself.
     */
    public static final class RequestFragment extends Fragment {
        PermissionRequest request;
        String[] pending;

        @Override
        public void onStart() {
            super.onStart();
            if (request != null && pending != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(pending, REQUEST_CODE);
                pending = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(names[i]);
                }
            }
            PermissionRequest done = request;
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.deliver(refused);
        }
    }
}
