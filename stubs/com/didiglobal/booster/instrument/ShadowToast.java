// Replacement for the toast helper of the Booster build tool's instrument library: shows the toast.
package com.didiglobal.booster.instrument;

import android.widget.Toast;

public final class ShadowToast {

    private ShadowToast() {
    }

    public static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
