/*
 * Shows and hides a progress dialog through static calls. Because progressFragment is one static
 * instance, only one such dialog can be up at a time across all callers.
 */
package com.didi.one.login.view;

import androidx.fragment.app.FragmentActivity;

public class LoginProgressDialog {
    private static ProgressDialogFragment progressFragment = new ProgressDialogFragment();

    public static void show(FragmentActivity fa, String message, boolean cancelable) {
        if (fa == null) {
            return;
        }
        if (progressFragment.isAdded()) {
            // 意味着已经show出progress了
            return;
        }
        progressFragment.configure(message, cancelable);

        progressFragment.show(fa.getSupportFragmentManager(), null);
    }

    public static void dismiss() {
        // The call is ignored unless the fragment is both attached and resumed.
        if (progressFragment.isAdded() && progressFragment.isResumed()) {
            progressFragment.dismiss();
        }
    }


}
