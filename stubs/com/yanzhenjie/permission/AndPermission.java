// Replacement for AndPermission (com.yanzhenjie.permission), written from its one caller: asks
// Android for runtime permissions and reports the granted and the denied ones.
package com.yanzhenjie.permission;

import android.app.Activity;

/**
 * Entry point: AndPermission.a(activity).a().a(permissions).a(onGranted).b(onDenied).X_().
 */
public final class AndPermission {

    private AndPermission() {
    }

    public static Options a(Activity activity) {
        return new Options(activity);
    }

    /**
     * The request kinds that can be made for an activity; runtime permissions are the one used.
     */
    public static final class Options {
        private final Activity activity;

        Options(Activity activity) {
            this.activity = activity;
        }

        /**
         * A request for runtime permissions.
         */
        public RuntimeOption a() {
            return new RuntimeOption(activity);
        }
    }

    public static final class RuntimeOption {
        private final Activity activity;

        RuntimeOption(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequest a(String... permissions) {
            return new PermissionRequest(activity, permissions);
        }
    }
}
