/*
 * Sets the status bar light or dark by running the inherited setting first and then applying the
 * same flag through a new MLightningCompatImpl.
 */
package com.didi.commoninterfacelib.statuslightning.impl;

import android.app.Activity;

public class MIUIMLightningCompatImpl extends MIUILowerMLightningCompatImpl {

    @Override
    public void setLightStatusBar(Activity activity, boolean isLightStatusBar) {
        super.setLightStatusBar(activity, isLightStatusBar);
        MLightningCompatImpl mImpl = new MLightningCompatImpl();
        mImpl.setLightStatusBar( activity, isLightStatusBar );
    }
}
