package com.didi.bike.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;

/**
 * Evens out widget differences between Android versions.
 */
public class AndroidCompatUtil {

    /**
     * Hides the radio circle, so that the button shows only its own background; older versions
     * ignore a null drawable, so a transparent one is set.
     */
    public static void adaptRadioButton(RadioButton button) {
        if (button != null) {
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
