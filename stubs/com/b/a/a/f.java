// Replacement for the build tool's toast instrument (its package came without files), which the
// build puts in place of Toast.show(): shows the toast.
package com.b.a.a;

import android.widget.Toast;

public final class f {

    private f() {
    }

    public static void a(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }
}
