/*
 * Implements the permission service by mapping integer types 0 to 5 to Android permissions and
 * reusing each type number as the request code, so results can be matched back to their type.
 * attachContext must run first, since every check goes through the stored context and the alert
 * maps it fills. The first ask for a type goes to the system dialog, and so does any later ask
 * while Android still offers a rationale. Otherwise a custom alert is raised through the caller's
 * PermissionAlertDialogListener. Results come back through handleRequestResult or
 * onRequestPermissionsResult, which raise that alert for each denied permission using the listener
 * last stored in mListener.
 */
package com.quavinex.blackhorse.baseservice.impl.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.permission.PermissionAlertDialogListener;
import com.quavinex.blackhorse.baseservice.permission.PermissionCallback;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(PermissionService.class)
public class PermissionServiceImpl implements PermissionService
{
    private static final String TAG                         = "PermissionService";
    /**
     * Prefix of a persisted flag per type, e.g. key_has_request_permission2 for the camera. Once
     * the flag is set, later alertPermissionDialog calls for that type no longer request
     * unconditionally.
     */
    private static final String KEY_HAS_REQUEST_PERMISSION  = "key_has_request_permission";

    /**
     * Set by attachContext; checkPermission and isGpsEnabled use it and fail while it is still
     * null.
     */
    private Context                       mContext;
    private Map<Integer, AlertMode>       mAlertMode;   // 弹框模式
    private Map<Integer, Boolean>         mShown;       // 是否展示已经展示过了
    /**
     * Holds the listener from the latest alertPermissionDialog call; requestPermission clears it,
     * and result handling reads it, so a denial is reported to whichever listener was stored last.
     */
    private PermissionAlertDialogListener mListener;
    /**
     * Keyed by permission type, which is also the request code the system echoes back, so
     * handleRequestResult finds the callback by requestCode; a later request for the same type
     * replaces the earlier callback.
     */
    private final Map<Integer, PermissionCallback> mCallbacks = new HashMap<>();

    // Permission types: 0 internet, 1 fine location, 2 camera, 3 bluetooth, 4 external storage
    @Override
    public void attachContext(Context context)
    {
        // Must be called before any other method. It resets both maps and gives every type from 0
        // to 5 the EveryTime mode, so the custom alert is never suppressed as already shown.
        mContext = context;
        mAlertMode = new HashMap<>();
        mAlertMode.put(2, AlertMode.EveryTime);
        mAlertMode.put(1, AlertMode.EveryTime);
        mAlertMode.put(3, AlertMode.EveryTime);
        mAlertMode.put(0, AlertMode.EveryTime);
        mAlertMode.put(4, AlertMode.EveryTime);
        mAlertMode.put(5, AlertMode.EveryTime);

        mShown = new HashMap<>();
        mShown.put(2, false);
        mShown.put(1, false);
        mShown.put(3, false);
        mShown.put(0, false);
        mShown.put(4, false);

    }

    @Override
    public boolean hasPermission(int type)
    {
        return checkPermission(type);
    }

    /**
     * Requests the permission through the fragment; the callback hears of a refusal when the
     * result comes back through handleRequestResult.
     */
    @Override
    public boolean requestPermissionWithCallback(Fragment fragment, int type, PermissionCallback permissionCallback)
    {
        // Only a missing permission leaves a pending callback; when the permission is already
        // granted, nothing is stored and true comes back at once.
        boolean hasPermission = requestPermission(fragment, type);
        if (!hasPermission && permissionCallback != null)
        {
            mCallbacks.put(type, permissionCallback);
        }
        return hasPermission;
    }

    @Override
    public void handleRequestResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The custom-alert pass runs before the callback is looked up and uses whatever listener
        // mListener holds.
        onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removed up front, so each callback fires at most once and is dropped without a call when
        // every result was granted.
        PermissionCallback callback = mCallbacks.remove(requestCode);
        if (callback == null)
        {
            return;
        }
        for (int grantResult : grantResults)
        {
            // Only the first refused entry is reported; e.g. results [GRANTED, DENIED, DENIED]
            // give a single onResult(PERMISSION_DENIED) call.
            if (grantResult != PackageManager.PERMISSION_GRANTED)
            {
                callback.onResult(grantResult);
                return;
            }
        }
    }

    @Override
    public boolean checkPermission(int type)
    {
        String permission = getPermissionNameByType(type);
        int result = ContextCompat.checkSelfPermission(mContext, permission);
        LogUtils.d(permission + ": permission status is " + result);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean alertPermissionDialog(Activity activity, int requestCode, PermissionAlertDialogListener listener)
    {
        mListener = listener;
        boolean hasPermission = checkPermission(requestCode);
        if (!hasPermission)
        {
            // Read before the flag below is set. Android reports false both before the first ask
            // and after the user picks don't ask again, so the persisted flag is what tells those
            // two cases apart.
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, getPermissionNameByType(requestCode));
            StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
            // First alert ever for this type: the flag is stored, then the system dialog is shown.
            if (!storageService.getBoolean(KEY_HAS_REQUEST_PERMISSION + requestCode, false))
            {
                storageService.putBoolean(KEY_HAS_REQUEST_PERMISSION + requestCode, true);
                ActivityCompat.requestPermissions(activity, new String[]{getPermissionNameByType(requestCode)}, requestCode);
            }
            else
            {
                if (shouldShowRequestPermissionRationale)
                {
                    // After an earlier denial that Android still allows asking about, the system
                    // dialog is shown again.
                    ActivityCompat.requestPermissions(activity, new String[]{getPermissionNameByType(requestCode)}, requestCode);
                }
                else
                {
                    // Here the system dialog would not appear, so the custom alert runs instead;
                    // its result is returned, and it is false whenever the listener was told to
                    // show the alert.
                    return showCustomAlertIfNeed(requestCode, listener);
                }
            }
        }
        return hasPermission;
    }

    @Override
    public boolean alertPermissionDialog(Fragment fragment, int requestCode, PermissionAlertDialogListener listener)
    {
        // Same decision flow as the Activity version, but the rationale check and the request go
        // through the fragment, so the result arrives at that fragment's
        // onRequestPermissionsResult.
        mListener = listener;
        boolean hasPermission = checkPermission(requestCode);
        if (!hasPermission)
        {
            boolean shouldShowRequestPermissionRationale = fragment.shouldShowRequestPermissionRationale(getPermissionNameByType(requestCode));
            StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
            if (!storageService.getBoolean(KEY_HAS_REQUEST_PERMISSION + requestCode, false))
            {
                storageService.putBoolean(KEY_HAS_REQUEST_PERMISSION + requestCode, true);
                fragment.requestPermissions(new String[]{getPermissionNameByType(requestCode)}, requestCode);
            }
            else
            {
                if (shouldShowRequestPermissionRationale)
                {
                    fragment.requestPermissions(new String[]{getPermissionNameByType(requestCode)}, requestCode);
                }
                else
                {
                    return showCustomAlertIfNeed(requestCode, listener);
                }
            }
        }
        return hasPermission;
    }

    /**
     * 使用系统权限对话框
     *
     * @param fragment    {@link Fragment}
     * @param requestCode 请求的权限类型
     * @return true：权限已存在、false：无权限，正在请求
     */
    @Override
    public boolean requestPermission(Fragment fragment, int requestCode)
    {
        boolean hasPermission = checkPermission(requestCode);
        if (!hasPermission)
        {
            // Cleared so that a later denial reaching onRequestPermissionsResult only marks the
            // type as shown and raises no custom alert.
            mListener = null;
            fragment.requestPermissions(new String[]{getPermissionNameByType(requestCode)}, requestCode);
        }
        return hasPermission;
    }

    private boolean showCustomAlertIfNeed(int requestCode, PermissionAlertDialogListener listener)
    {
        if (requestCode == 1)
        {
            mShown.put(requestCode, true);
        }
        // Suppression needs both Once mode and an earlier showing; mShown is read only when the
        // mode is Once. Under EveryTime, which attachContext sets for every type, the test fails
        // and the listener is told again on every call.
        if (mAlertMode.get(requestCode) == AlertMode.Once && mShown.get(requestCode))
        {
            return true;
        }
        mShown.put(requestCode, true);
        if (listener!=null)
        {
            listener.alertDialog(requestCode);
        }
        return false;
    }

    /**
     * Valid types are 0 to 5; any other value gives "".
     */
    private String getPermissionNameByType(int type)
    {
        String permissionName;
        switch (type)
        {
            case 3:
                permissionName = Manifest.permission.BLUETOOTH;
                break;
            case 1:
                permissionName = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case 2:
                permissionName = Manifest.permission.CAMERA;
                break;
            case 0:
                permissionName = Manifest.permission.INTERNET;
                break;
            case 4:
                permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case 5:
                // 5 is the contacts permission the emergency-contact page asks for.
                permissionName = Manifest.permission.READ_CONTACTS;
                break;
            default:
                permissionName = "";
                break;
        }
        return permissionName;
    }

    /**
     * Inverse of getPermissionNameByType, applied to the names the system returns with results.
     * Any other name gives -1, which is then passed on as the type.
     */
    private int getPermissionTypeByName(String name)
    {
        int type ;
        switch (name)
        {
            case Manifest.permission.BLUETOOTH:
                type = 3;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                type = 1;
                break;
            case Manifest.permission.CAMERA:
                type = 2;
                break;
            case Manifest.permission.INTERNET:
                type = 0;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                type = 4;
                break;
            case Manifest.permission.READ_CONTACTS:
                type = 5;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    private void request(Activity activity)
    {
        // Runs only on API 23 and above, where runtime permissions exist. It checks the location
        // group name and requests it with request code 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            int checkPermission = ContextCompat
                    .checkSelfPermission(activity, "android.permission-group.LOCATION");
            if (checkPermission != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission-group.LOCATION"}, 0);
            }
        }
    }

    private boolean isGpsEnabled()
    {
        // Returns true only when both SystemUtil's check and the LocationManager GPS provider
        // report GPS as enabled.
        if (SystemUtil.isGpsEnabled())
        {
            LocationManager locationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            {
                return true;
            }
        }
        return false;
    }

    private void openGps(Context mContext)
    {
        // The parameter hides the mContext field; a null context returns without doing anything.
        if (mContext == null)
        {
            return;
        }
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // Activity. A missing settings screen or a SecurityException is only printed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            mContext.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
    }

    private void openWifi(Context mContext)
    {
        if (mContext == null)
        {
            return;
        }
        try
        {
            // Above API 10 this opens the Wi-Fi settings screen, otherwise the general wireless
            // settings; any exception is swallowed.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
            {
                mContext
                        .startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
            else
            {
                mContext
                        .startActivity(new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS));
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Walks permissions and grantResults by the same index, so the two arrays must be the same
        // length. Each refused entry raises its own custom alert, so two refusals call the
        // listener twice.
        for (int i = 0; i < permissions.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                showCustomAlertIfNeed(getPermissionTypeByName(permissions[i]), mListener);
            }
        }
    }
}
