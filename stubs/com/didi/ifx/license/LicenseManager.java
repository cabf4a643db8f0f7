// Stand-in for the on-device model vendor's licence SDK (com.didi.ifx): a licence check. It
// always refuses: initLicense and auth answer false, so no model is loaded behind it.
package com.didi.ifx.license;

import android.content.Context;

public class LicenseManager {

    private final Context context;

    private IFXTrackCallback trackCallback;

    public LicenseManager(Context context) {
        this.context = context;
    }

    /** Reads the licence of the model file; refused here. */
    public boolean initLicense(String modelPath) {
        report("license_init_refused", modelPath);
        return false;
    }

    /** Checks the licence read by initLicense; refused here. */
    public boolean auth() {
        report("license_auth_refused", null);
        return false;
    }

    public void setIfxTrackCallback(IFXTrackCallback callback) {
        this.trackCallback = callback;
    }

    public void registerTrackCallback(IFXTrackCallback callback) {
        setIfxTrackCallback(callback);
    }

    public void destroy() {
        trackCallback = null;
    }

    private void report(String key, String path) {
        IFXTrackCallback callback = trackCallback;
        if (callback != null) {
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("path", path);
            callback.onTrack(key, params);
        }
    }
}
