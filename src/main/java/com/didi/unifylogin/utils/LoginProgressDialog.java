/*
 * Keeps one progress dialog fragment shared across calls, with show and dismiss synchronized on
 * the class. A show while the fragment is already added is ignored, and dismiss drops the instance
 * so the next show builds a fresh one.
 */
package com.didi.unifylogin.utils;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class LoginProgressDialog {

    private static ProgressDialogFragment sProgressDialogFragment;

    public synchronized static void showDialog(FragmentActivity activity, String msg, boolean cancelable) {
        if (activity == null) {
            return;
        }
        if (sProgressDialogFragment == null) {
            sProgressDialogFragment = new ProgressDialogFragment();
        }

        // Keeps the same fragment from being added twice; the message and cancelable flag of this
        // later call are not applied.
        if (sProgressDialogFragment.isAdded()) {
            return;
        }

        // Any exception while showing is printed and swallowed.
        try {
            sProgressDialogFragment.setContent(msg, cancelable);
            sProgressDialogFragment.setIndeterminateDrawable(R.drawable.login_unify_loading_drawable);
            sProgressDialogFragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void dismissProgressDialogFragmentSafely() {
        try {
            if (sProgressDialogFragment != null) {
                sProgressDialogFragment.dismiss();
            }
            // Reached only if dismiss did not throw; after an exception the old instance is kept
            // and reused by the next show.
            sProgressDialogFragment = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
