// Stand-in for the face vendor's liveness licence check (a licence for its native detector, which
// this program does not have): no licence is cached and none is ever accepted, so it always
// refuses (expiry 0) and the Face++ check ends as not authorized.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** The expiry, in seconds, of the cached licence; there is none. */
    public long checkCachedLicense() {
        return 0L;
    }

    /** Takes a licence from the server and gives its expiry in seconds; none is accepted. */
    public long setLicense(String license) {
        return 0L;
    }
}
