package com.didi.unifylogin.utils;

import android.app.Activity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The real-name check by four elements (name, id number, bank card and the card's cell): the
 * passport's web page does it, opened through the host's web view listener.
 */
public final class CertificationController {

    /** The passport's page of the four-element check. */
    static final String FOUR_ELEMENTS_PATH = "/passport/certification/fourElements";

    /** Set when the check page is opened, taken when the page that opened it shows again. */
    private static boolean checkOpen;

    private CertificationController() {
    }

    /** Whether the user comes back from the check page: true once after it was opened. */
    static synchronized boolean takeCheckReturn() {
        boolean back = checkOpen;
        checkOpen = false;
        return back;
    }

    /** Opens the check for the cell of the flow, in the flow's scene. */
    public static void checkFourElements(Activity activity, FragmentMessenger messenger) {
        Map<String, String> params = new HashMap<>();
        if (messenger != null) {
            params.put("cell", messenger.getCell() == null ? "" : messenger.getCell());
            params.put("scene", String.valueOf(messenger.getSceneNum()));
        }
        synchronized (CertificationController.class) {
            checkOpen = true;
        }
        LoginWebUtil.showWebView(activity, LoginModel.getHost() + FOUR_ELEMENTS_PATH, null, params, true);
    }
}
