/*
 * Checks and requests five Android runtime permissions, addressed by integer codes 0 to 4, and
 * decides when a denial is reported back. init must run first, since it stores the context used by
 * every permission check and fills two code-keyed maps: an alert policy per code and an in-memory
 * requested flag per code. requestPermissionWithCallback remembers the caller's callback. It asks
 * the system on the first request for a code, which it marks in PreferenceService, and again
 * whenever a rationale should be shown; otherwise it goes through shouldSuppressAlert.
 * handleRequestResult later runs each denied permission through that same routine, using the
 * callback stored by the most recent request.
 */
package com.quavinex.blackhorse.baseservice.impl.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.preference.PreferenceService;
import com.didi.ride.util.RideLog;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.permission.PermissionCallback;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;

import java.util.HashMap;
import java.util.Map;

@ServiceInfo
public class PermissionServiceImpl2 implements PermissionService {
    private Context context;
    /**
     * Per-code alert policy; init sets every code to EveryTime, so for codes 0 to 4
     * shouldSuppressAlert takes its reporting branch.
     */
    private Map<Integer, AlertMode> alertModes;
    /**
     * Per-code flag, false after init and set once shouldSuppressAlert has handled that code; it
     * lives only in this instance, unlike the stored preference key.
     */
    private Map<Integer, Boolean> requestedFlags;

    /**
     * Replaced on each requestPermissionWithCallback and reused by handleRequestResult, so a
     * denial that arrives after a newer request is reported to the newer caller.
     */
    private PermissionCallback callback;

    @Override
    public void init(Context context) {
        this.context = context;

        // 0: INTERNET, 1: ACCESS_FINE_LOCATION, 2: CAMERA, 3: BLUETOOTH, 4: WRITE_EXTERNAL_STORAGE
        alertModes = new HashMap<>();
        alertModes.put(3, AlertMode.EveryTime);
        alertModes.put(2, AlertMode.EveryTime);
        alertModes.put(0, AlertMode.EveryTime);
        alertModes.put(1, AlertMode.EveryTime);
        alertModes.put(4, AlertMode.EveryTime);

        requestedFlags = new HashMap<>();
        requestedFlags.put(3, false);
        requestedFlags.put(2, false);
        requestedFlags.put(0, false);
        requestedFlags.put(1, false);
        requestedFlags.put(4, false);
    }

    /**
     * Needs init first, since the check uses the stored context.
     */
    @Override
    public boolean hasPermission(int permissionCode) {
        String permission = getPermissionName(permissionCode);
        int status = ContextCompat.checkSelfPermission(context, permission);
        RideLog.log(permission + ": permission status is " + status);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when the permission is already granted or the alert is suppressed, and false
     * after a system request is sent or the callback has been told of the denial. Example: the
     * first call for code 2 while denied stores key_has_request_permission2, requests CAMERA and
     * returns false.
     */
    @Override
    public boolean requestPermissionWithCallback(Fragment fragment, int permissionCode, PermissionCallback callback) {
        this.callback = callback;

        boolean hasPermission = hasPermission(permissionCode);
        if (hasPermission) {
            return true;
        }

        boolean shouldShowRational = fragment.shouldShowRequestPermissionRationale(getPermissionName(permissionCode));

        PreferenceService preferenceService = ServiceManager.getInstance().getService(context, PreferenceService.class);

        // if never request permission
        if (!preferenceService.getBoolean("key_has_request_permission" + permissionCode, false)) {
            // store request flag
            preferenceService.putBoolean("key_has_request_permission" + permissionCode, true);
            fragment.requestPermissions(new String[]{getPermissionName(permissionCode)}, permissionCode);

        } else if (shouldShowRational) {
            // ask permission again
            fragment.requestPermissions(new String[]{getPermissionName(permissionCode)}, permissionCode);

        } else {
            // should suppress alert or not
            if (shouldSuppressAlert(permissionCode, callback)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requests without touching the stored preference or callback, so denials reaching
     * handleRequestResult go to whichever callback was stored last.
     */
    @Override
    public boolean requestPermission(Fragment fragment, int permissionCode) {
        boolean hasPermission = hasPermission(permissionCode);
        if (!hasPermission) {
            fragment.requestPermissions(new String[]{getPermissionName(permissionCode)}, permissionCode);
        }

        return hasPermission;
    }

    /**
     * Returns true only when the code's policy is Once and it is already flagged; otherwise it
     * flags the code, passes it to the callback when one is set, and returns false.
     */
    private boolean shouldSuppressAlert(int permissionCode, PermissionCallback callback) {
        // Location is flagged before the check, so under Once it counts as requested even on its
        // first pass.
        if (permissionCode == 1) {
            requestedFlags.put(permissionCode, true);
        }

        if (alertModes.get(permissionCode) == AlertMode.Once
                && requestedFlags.get(permissionCode)) {
            return true;
        } else {
            requestedFlags.put(permissionCode, true);
            if (callback != null) {
                callback.onResult(permissionCode);
            }
            return false;
        }
    }

    /**
     * Reverse of getPermissionName; any other name maps to -1, which has no entry in either map.
     */
    private int getPermissionCode(String permissionName) {
        switch (permissionName) {
            case Manifest.permission.CAMERA:
                return 2;

            case Manifest.permission.ACCESS_FINE_LOCATION:
                return 1;

            case Manifest.permission.BLUETOOTH:
                return 3;

            case Manifest.permission.INTERNET:
                return 0;

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return 4;

            default:
                break;
        }

        return -1;
    }

    /**
     * Expects grantResults to be index-aligned with permissions and at least as long; granted
     * entries are skipped.
     */
    @Override
    public void handleRequestResult(int permissionCode, String[] permissions, int[] grantResults) {
        // handle the permission request result

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                shouldSuppressAlert(getPermissionCode(permissions[i]), callback);
            }
        }
    }

    private String getPermissionName(int permissionCode) {
        switch (permissionCode) {
            case 3:
                return Manifest.permission.BLUETOOTH;

            case 2:
                return Manifest.permission.CAMERA;

            case 0:
                return Manifest.permission.INTERNET;

            case 1:
                return Manifest.permission.ACCESS_FINE_LOCATION;

            case 4:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;

            default:
                break;
        }

        return "";
    }
}
