/*
 * Maps integer permission types to Android permission strings, checks them, and asks the system
 * for missing ones, using the type as the request code. The callback from the latest
 * requestPermission call is kept in a field, and that callback is notified when
 * onRequestPermissionsResult later reports denials. init2 must run first, since it stores the
 * context used by every check and fills both maps. Each denied permission goes through checkAlert,
 * which reports ACCESS_FINE_LOCATION only on its first denial.
 */
package com.didi.bike.ammox.tech.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.didi.commoninterfacelib.permission.PermissionUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.HashMap;
import java.util.Map;

@ServiceInfo(priority = 2)
public class PermissionServiceImpl implements PermissionService {
    private Context context;
    /**
     * Only the most recent callback is held, so a second request made before the first result
     * arrives replaces it.
     */
    private PermissionCallback callback;
    /**
     * Permissions marked Once are reported on their first denial only; the rest are reported on
     * every denial.
     */
    private Map<String, AlertMode> alertModes;
    /**
     * Whether a denial was already reported, per permission; it starts false for the four
     * permissions also listed in alertModes.
     */
    private Map<String, Boolean> requested;

    @Override
    public void init2(Context context) {
        this.context = context;
        alertModes = new HashMap<String, AlertMode>();
        alertModes.put(Manifest.permission.BLUETOOTH, AlertMode.EveryTime);
        alertModes.put(Manifest.permission.CAMERA, AlertMode.EveryTime);
        alertModes.put(Manifest.permission.INTERNET, AlertMode.EveryTime);
        alertModes.put(Manifest.permission.ACCESS_FINE_LOCATION, AlertMode.Once);
        requested = new HashMap<String, Boolean>();
        requested.put(Manifest.permission.BLUETOOTH, false);
        requested.put(Manifest.permission.CAMERA, false);
        requested.put(Manifest.permission.INTERNET, false);
        requested.put(Manifest.permission.ACCESS_FINE_LOCATION, false);
    }

    @Override
    public boolean hasPermission(int type) {
        String[] permissions = getPermissions(type);
        return PermissionUtils.hasPermissions(context, permissions);
    }

    @Override
    public boolean requestPermission(Activity activity, int type, PermissionCallback callback) {
        this.callback = callback;
        // True means the permissions were already held and nothing is requested; false starts a
        // system request only when activity is non-null.
        boolean result = hasPermission(type);
        if (!result && activity != null)
            ActivityCompat.requestPermissions(activity, getPermissions(type), type);
        return result;
    }

    @Override
    public boolean requestPermission(Fragment fragment, int type, PermissionCallback callback) {
        this.callback = callback;
        boolean result = hasPermission(type);
        if (!result && fragment != null)
            fragment.requestPermissions(getPermissions(type), type);
        return result;
    }

    // Notifies the callback about a denied permission; "Once" permissions are reported only the first time.
    private boolean checkAlert(String permission, PermissionCallback callback) {
        // A permission missing from alertModes, such as BLUETOOTH_SCAN, gets a null mode and is
        // reported every time.
        AlertMode mode = alertModes.get(permission);
        // Example: the first ACCESS_FINE_LOCATION denial finds false, marks it true and reports
        // it, while a later denial returns true here and stays silent.
        if (mode == AlertMode.Once && requested.get(permission)) return true;
        requested.put(permission, true);
        if (callback != null)
            callback.onAlert(permission);
        return false;
    }

    /**
     * Types 0 to 3 map to one permission each and type 5 to two Bluetooth permissions; type 4 and
     * any other value give an empty array.
     */
    private String[] getPermissions(int type) {
        String[] permissions;
        switch (type) {
            default:
                permissions = new String[0];
                break;
            case 0:
                permissions = new String[]{Manifest.permission.INTERNET};
                break;
            case 1:
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            case 2:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case 3:
                permissions = new String[]{Manifest.permission.BLUETOOTH};
                break;
            case 5:
                permissions = new String[]{
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT};
                break;
        }
        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(int type, String[] permissions, int[] results) {
        // The type argument is unused; results is read at the same index as permissions, and only
        // non-granted entries are reported, one call each.
        for (int i = 0; i < permissions.length; i++)
            if (results[i] != PackageManager.PERMISSION_GRANTED)
                checkAlert(permissions[i], callback);
    }

    /**
     * Whether a denied permission is reported on every denial or only on the first.
     */
    enum AlertMode {
        EveryTime,
        Once,
    }
}
