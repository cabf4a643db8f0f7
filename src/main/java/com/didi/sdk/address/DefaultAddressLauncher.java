/*
 * Turns a launch request into an Intent for the address activity. The parameters are validated and
 * packed as extras, with an optional theme and clear-top flags, and the activity is started for a
 * result with a bottom slide-in animation.
 */
package com.didi.sdk.address;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.view.AddressActivity;
import com.didi.sdk.address.helper.AddressParamUtil;

class DefaultAddressLauncher implements AddressLauncher {

    /**
     * Stays null when built through the no-argument constructor, which is the one AddressSdk uses,
     * so no theme extra is sent then.
     */
    private DidiAddressTheme theme = null;

    DefaultAddressLauncher(DidiAddressTheme theme) {
        this.theme = theme;
    }

    DefaultAddressLauncher() {
        this(null);
    }

    @Override
    public void launch(Activity activity, AddressParam addressParam, int requestCode) throws AddressException {
        // The short form always asks to clear activities above an existing picker.
        launch(activity, addressParam, requestCode, true);
    }

    @Override
    public void launch(Activity activity, AddressParam addressParam, int requestCode, boolean clearTop) throws AddressException {
        // A null activity is ignored silently, before validation, so no exception reaches the
        // caller.
        if (activity == null) {
            return;
        }

        // Throws AddressException on bad input, so no activity is started.
        AddressParamUtil.validate(addressParam);

        Intent addressIntent = new Intent(activity, AddressActivity.class);
        addressIntent.putExtra("ExtraAddressParam", addressParam);

        if(theme != null) {
            addressIntent.putExtra("extraTheme", theme);
        }

        if(clearTop) {
            // If a picker is already in the task, the activities above it are closed and it
            // receives the intent as a new intent rather than being created again.
            addressIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        activity.startActivityForResult(addressIntent, requestCode);
        // Zero means no exit animation for the calling activity.
        activity.overridePendingTransition(R.anim.one_address_bottom_in, 0);
    }

}
