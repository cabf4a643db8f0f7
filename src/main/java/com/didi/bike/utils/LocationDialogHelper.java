/*
 * Shows a confirm dialog that sends the user to system settings, either the app's permission page
 * or the location settings page, and checks whether location is on. The two public show methods
 * differ only in the title, the message and the Intent passed to the shared builder. The Cancel
 * button only dismisses the dialog; the confirm button dismisses it and then starts that Intent.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.base.intent.IntentHelper;
import com.didi.ride.R;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class LocationDialogHelper {

    /**
     * Used when the permission is missing, so it opens this app's settings page.
     */
    public static void showLocationPermissionDialog(FragmentActivity activity) {
        showLocationDialog(activity, R.string.scan_location_check_title2, R.string.scan_location_check_content2,
                IntentHelper.appSettingsIntent(activity));
    }

    /**
     * Used when the location service itself is off, so it opens the system location settings.
     */
    public static void showLocationCheckDialog(FragmentActivity activity) {
        showLocationDialog(activity, R.string.scan_location_check_title, R.string.scan_location_check_content,
                IntentHelper.locationSettingsIntent());
    }

    private static void showLocationDialog(final FragmentActivity activity, int titleId, int contentId,
                                           final Intent gotoPermissionSetting) {
        // Cancel button action: only closes the dialog.
        FreeDialogParam.OnClickListener freeDialogParam2 = (dialog, component) -> dismissDialog(dialog, component);

        // Confirm button action: opens the settings Intent given to this method.
        FreeDialogParam.OnClickListener freeDialogParam1 = (dialog, component) ->
                gotoSettingsFromDialog(activity, gotoPermissionSetting, dialog, component);

        SpannableString title = new SpannableString(activity.getString(titleId));
        // Title and message are colored black over their whole length.
        title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString message = new SpannableString(activity.getString(contentId));
        message.setSpan(new ForegroundColorSpan(Color.BLACK), 0, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The Back key closes the dialog, but a touch outside does not; the dialog is added under
        // the fragment tag "request-location-dialog".
        new FreeDialog.Builder(activity)
                .setTitle(title).setMessage(message)
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .addButton(activity.getString(R.string.cancel), false, freeDialogParam2)
                .addButton(activity.getString(R.string.ride_goto_open), true, freeDialogParam1)
                .build().show(activity.getSupportFragmentManager(), "request-location-dialog");
    }

    private static void dismissDialog(FreeDialog dialog, View component) {
        // Dismissing with state loss allowed avoids an IllegalStateException if the activity has
        // already saved its state.
        dialog.dismissAllowingStateLoss();
    }

    private static void gotoSettingsFromDialog(FragmentActivity activity, Intent gotoPermissionSetting, FreeDialog dialog, View component) {
        // The dialog is closed before the settings screen is started.
        dialog.dismissAllowingStateLoss();
        activity.startActivity(gotoPermissionSetting);
    }

    /**
     * True only if the GPS or network provider is enabled and the secure LOCATION_MODE setting is
     * not OFF. If the setting is missing, locationMode stays 0, which equals LOCATION_MODE_OFF, so
     * the result is false.
     */
    public static boolean isLocationServiceOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        int locationMode = 0;
        if (gps || network) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException ignored) {
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
        return false;
    }
}
