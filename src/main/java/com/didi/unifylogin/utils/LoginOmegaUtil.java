package com.didi.unifylogin.utils;

import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;

/**
 * The older name of TrackEvent, kept for the pages that still use it.
 */
public class LoginOmegaUtil extends TrackEvent {

    public LoginOmegaUtil(String eventId) {
        super(eventId);
    }

    public LoginOmegaUtil(String eventId, ThirdPartLoginInfo loginInfo) {
        super(eventId, loginInfo);
    }

    public static void trackEvent(String eventId) {
        track(eventId);
    }
}
