// Replacement for the toast helper of an outside UI library (its package came without files):
// shows the toast.
package com.base.ui.toast;

import android.widget.Toast;

public class ToastHelper2 {

    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
