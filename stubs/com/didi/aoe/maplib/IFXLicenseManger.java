// Stand-in for the model vendor's licence check of the location (VDR) model: a licence check.
// It always refuses: licenseInitAndVerify answers false, so the model is not used.
package com.didi.aoe.maplib;

import android.content.Context;

public class IFXLicenseManger {

    private static IFXLicenseManger instance;

    private boolean onlineLicenseSwitch;

    public static synchronized IFXLicenseManger getInstance(Context context) {
        if (instance == null) {
            instance = new IFXLicenseManger();
        }
        return instance;
    }

    /** The older caller's name for getInstance. */
    public static IFXLicenseManger a(Context context) {
        return getInstance(context);
    }

    /** Whether the licence may be checked online. */
    public void setOnlineLicenseSwitch(boolean on) {
        onlineLicenseSwitch = on;
    }

    public void a(boolean on) {
        setOnlineLicenseSwitch(on);
    }

    /** Reads and verifies the licence of the model file; refused. */
    public boolean licenseInitAndVerify(String modelFilePath) {
        return false;
    }

    public boolean a(String modelFilePath) {
        return licenseInitAndVerify(modelFilePath);
    }
}
