package com.didi.payment.base.utils;

/**
 * Whether a pay page may be captured (screenshots, recording, the recents preview). No rule for
 * it is in the tree; the answer follows the twin pages: the china and newwallet wallet lists
 * never forbid capture, and the pay SDK forbids it only on pages with its secure keyboard
 * (DidipayWebActivity.initSecureFlag), which a wallet list doesn't show.
 */
public class ScreenCaptureUtil {

    public static boolean isCaptureAllowed() {
        return true;
    }
}
