package com.didi.payment.wallet.global.listener;

import android.app.Activity;

/**
 * Holds the listener that opens the card screens for the wallet.
 */
public class ActionRegistry {
    /**
     * Static, so one listener is shared by every wallet screen in the process; it stays null until
     * set, and callers check for null before use.
     */
    private static ActionListener listener;

    public static ActionListener getListener() {
        return listener;
    }

    public static void setListener(ActionListener listener) {
        ActionRegistry.listener = listener;
    }

    public interface ActionListener {
        void openAddCard(Activity activity, int requestCode);

        void openVerifyCard(Activity activity, int requestCode);
    }
}
