package com.didi.unifylogin.utils;

import android.content.Context;
import android.view.View;

/**
 * The system keyboard, as the login keyboard puts it away before showing itself.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    public static void hideInputMethod(Context context, View view) {
        KeyboardUtils.hideKeyboard(context, view);
    }
}
