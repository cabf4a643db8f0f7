package com.didi.didipay.pay.view.dialog;

import android.view.View;

import java.util.List;

/**
 * What DidipayDialog shows: an optional icon, the message and a row of buttons.
 */
public class DidipayDialogConfig {

    /** Drawable of the icon above the message; 0 shows none. */
    public int iconRes;
    public String message;
    public List<DidipayDialogButton> buttonList;

    /** One button of the row: its text, size in sp, colour resource and click listener. */
    public class DidipayDialogButton {
        public String text;
        public int textSize;
        public int textColorId;
        public View.OnClickListener onClickListener;
    }
}
