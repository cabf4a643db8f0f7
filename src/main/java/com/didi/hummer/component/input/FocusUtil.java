package com.didi.hummer.component.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus of the input fields of a Hummer page.
 */
public class FocusUtil {

    /**
     * Takes the focus away from the input field inside view that holds it, if any, and hides the
     * soft keyboard that the field opened.
     */
    public static void clearFocus(View view) {
        if (view == null) {
            return;
        }
        View focused = view.findFocus();
        if (focused == null) {
            return;
        }
        focused.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
