/*
 * Shows a two-button dialog with an optional link on behalf of a Hummer JS caller. It reports
 * which control was tapped back through a JSCallback as a string code. The context is held weakly,
 * and each call builds and shows a fresh UPDialogFragment through the activity's support fragment
 * manager.
 */
package com.didi.payment.hummer.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.logger.PayLogger;

import java.lang.ref.WeakReference;

public class UPDialog {

    private static final String FRAMEWORK_MODULE = "HummerBase";

    private static final String MODULE = "UPDialogManager";

    /**
     * Held weakly so a dialog helper that outlives its screen does not keep the activity alive; it
     * may be cleared by the time a dialog is requested.
     */
    private WeakReference<Context> sContext;

    public UPDialog(Context context) {
        sContext = new WeakReference<>(context);
    }

    /**
     * Same dialog without a link: an empty link string is passed through to the fragment.
     */
    public void dialog(String title, String subtitle, String cancelText, String confirmText, final JSCallback callback) {
        dialogWithLink(title, subtitle, "", cancelText, confirmText, callback);
    }

    public void dialogWithLink(String title, String subtitle, String link,
                               String cancelText, String confirmText, final JSCallback callback) {

        // The fragment can only be shown from a FragmentActivity, so a cleared reference or a
        // plain Context logs a warning and shows nothing; the callback is then never called.
        if (sContext == null || sContext.get() == null || !(sContext.get() instanceof FragmentActivity)) {
            PayLogger.w(FRAMEWORK_MODULE, MODULE, "dialog failed, sContext not valid.");
            return;
        }

        PayLogger.i(FRAMEWORK_MODULE, MODULE, "dialog, title: " + title + ", subtitle: " + subtitle
                + ", cancelText: " + cancelText + ", confirmText: " + confirmText);

        final UPDialogFragment commonDialogFragment = new UPDialogFragment();

        // Result codes sent to JS: "1" for the right button, "2" for the left button, "3" for the
        // link. Both buttons dismiss the dialog after reporting, but the link leaves it open, so
        // the link can fire repeatedly before a button is tapped.
        commonDialogFragment.setData(title, subtitle, link, cancelText, confirmText, new UPDialogFragment.LinkListener() {
            @Override
            public void onClick() {
                callback.call("3");
            }
        }, new UPDialogFragment.LeftButtonListener() {
            @Override
            public void onClick() {
                callback.call("2");
                commonDialogFragment.dismiss();
            }
        }, new UPDialogFragment.RightButtonListener() {
            @Override
            public void onClick() {
                callback.call("1");
                commonDialogFragment.dismiss();
            }
        });

        commonDialogFragment.show(((FragmentActivity)sContext.get()).getSupportFragmentManager(), "UPDialog.dialog");
    }
}
