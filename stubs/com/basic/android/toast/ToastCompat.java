// Replacement for the outside toast-compat helper, which no registry serves: shows the toast it is given.
package com.basic.android.toast;

import android.widget.Toast;

public final class ToastCompat {

    private ToastCompat() {
    }

    /** Shows the toast; a null toast shows nothing. */
    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
