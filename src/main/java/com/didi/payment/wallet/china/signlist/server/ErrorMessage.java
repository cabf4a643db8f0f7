package com.didi.payment.wallet.china.signlist.server;

import android.view.View;

/**
 * What the failure view shows: an icon (0 for none), the message, the error code and up to two
 * buttons.
 */
public class ErrorMessage {
    public int icon;
    public String message;
    public int errorCode;
    public ButtonInfo confirmBtn;
    public ButtonInfo cancelBtn;

    /**
     * A button: its text and what a tap does.
     */
    public class ButtonInfo {
        public final String btnText;
        public final View.OnClickListener onClickListener;

        public ButtonInfo(String btnText, View.OnClickListener onClickListener) {
            this.btnText = btnText;
            this.onClickListener = onClickListener;
        }
    }

    /**
     * The same button under the name the sign page uses.
     */
    public class ErrorButton extends ButtonInfo {
        public ErrorButton(String btnText, View.OnClickListener onClickListener) {
            super(btnText, onClickListener);
        }
    }
}
