// Stand-in for the face vendor's licence manager (its licence service is a host not in this
// program): it holds the registered liveness licence manager and gives, as the context data of a
// licence request, the session it is for.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {

    private LivenessLicenseManager licenseManager;

    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    /** The context data sent with a licence request for the given session. */
    public String getContext(String sessionId) {
        return sessionId;
    }
}
