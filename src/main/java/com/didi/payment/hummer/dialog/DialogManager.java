/*
 * Shows a title and subtitle confirm dialog from script code and reports the user's tap back
 * through a JSCallback. showDialog checks that the held context is still alive and is a
 * FragmentActivity. It then builds a UPDialogFragment, hands it the texts and three listeners, and
 * shows it through the activity's support fragment manager. Each tap sends a fixed string code to
 * the callback.
 */
package com.didi.payment.hummer.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.logger.PayLogger;

import java.lang.ref.WeakReference;

public class DialogManager {

    /**
     * The field is held per instance, so each manager shows dialogs on its own context.
     */
    private WeakReference<Context> contextRef;

    public DialogManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Passes an empty link text, which the fragment hides, so only the title, subtitle and buttons
     * can appear.
     */
    public void showDialog(final String title, final String subtitle, final String one, final String two,
                              final JSCallback callback) {
        showDialog(title, subtitle, "", one, two, callback);
    }


    public void showDialog(final String title, final String subtitle, String linkLink, final String one,
                              final String two, final JSCallback callback) {
        // A cleared reference or a context that is not a FragmentActivity cannot host a
        // DialogFragment, so the call only logs and returns and the callback is never called.
        if (contextRef == null || contextRef.get() == null || !(contextRef.get() instanceof FragmentActivity)) {
            PayLogger.error("HummerBase", "UPDialogManager", "dialog failed, sContext not valid.");
            return;
        }
        PayLogger.info("HummerBase", "UPDialogManager", "dialog, title: " + title + ", subtitle: " + subtitle + ", cancelText: " + one + ", confirmText: " + two);

        final UPDialogFragment dialog = new UPDialogFragment();

        // Codes: a link tap sends "3" and leaves the dialog open; left (cancel) sends "2" and
        // right (confirm) sends "1", each then dismissing the dialog.
        dialog.setData(title, subtitle, linkLink, one, two, new UPDialogFragment.LinkListener() {
                    @Override
                    public void onClick() {
                        callback.call("3");
                    }
                }, new UPDialogFragment.LeftButtonListener() {
                    @Override
                    public void onClick() {
                        callback.call("2");
                        dialog.dismiss();
                    }
                }, new UPDialogFragment.RightButtonListener() {
                    @Override
                    public void onClick() {
                        callback.call("1");
                        dialog.dismiss();
                    }
                });

        dialog.show(((FragmentActivity) contextRef.get()).getSupportFragmentManager(), "UPDialog.dialog");
    }
}
