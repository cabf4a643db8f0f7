/*
 * Host hooks that show a dialog and supply the passenger id and phone number.
 */
package com.didi.sdk.map.mapbusiness.departure.extra;

import androidx.fragment.app.DialogFragment;

public interface ISupportCallback {

    void showDialog(DialogFragment dialogFragment);
    String getPassengerId();
    String getPhoneNum();

}
