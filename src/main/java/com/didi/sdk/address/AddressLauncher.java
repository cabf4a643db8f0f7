/*
 * Contract for opening the address picker from an activity and receiving its result under the
 * given request code.
 */
package com.didi.sdk.address;

import android.app.Activity;

import com.didi.sdk.address.address.AddressParam;

public interface AddressLauncher {

    void launch(Activity activity, AddressParam addressParam, int requestCode) throws AddressException;

    void launch(Activity activity, AddressParam addressParam, int requestCode, boolean clearTop) throws AddressException;

}
