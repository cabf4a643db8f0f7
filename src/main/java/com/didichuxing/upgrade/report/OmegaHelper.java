package com.didichuxing.upgrade.report;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/**
 * The upgrade SDK's events, handed on to the app's analytics (Omega).
 */
public class OmegaHelper {

    private static final OmegaHelper INSTANCE = new OmegaHelper();

    private OmegaHelper() {
    }

    public static OmegaHelper getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventId) {
        Omega.trackEvent(eventId);
    }

    public void trackEvent(String eventId, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, attrs);
    }

    /** The analytics id of this install, sent with the upgrade request. */
    public String getOmegaOid() {
        return Omega.getOmegaId();
    }
}
