// Replacement for the toast-compat helper (com.toast.compat.util): shows a toast on the main
// thread, and drops it when the window it needs is already gone.
package com.toast.compat.util;

import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Shows toasts safely: from any thread, and without crashing when the app's window token is stale.
 */
public final class ToastHelper2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastHelper2() {
    }

    public static void show(final Toast toast) {
        if (toast == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(toast);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(toast);
                }
            });
        }
    }

    private static void showNow(Toast toast) {
        try {
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            // the window the toast belonged to is gone; nothing to show it on
        }
    }
}
