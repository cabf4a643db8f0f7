/*
 * Both public dialogs go through show(), which builds an AlertDialogFragment with an INFO icon,
 * confirm and cancel texts, and setCancelable(false). Each button is wrapped so the dialog is
 * dismissed before the caller's listener runs. A null or finishing activity shows nothing, and
 * neither listener is ever called.
 */
package com.didi.payment.creditcard.global.utils;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * Two-button dialogs of the international card pages. Each button dismisses the dialog, then
 * calls its listener when there is one.
 */
public class DialogUtils {

    /**
     * confirm is bound to the positive button and cancel to the negative one; either may be null.
     */
    public static void showConfirmDialog(FragmentActivity activity, String msg,
                                         View.OnClickListener confirm, View.OnClickListener cancel) {
        show(activity, msg, AlertController.IconType.INFO,
                activity.getString(R.string.one_payment_confirm), confirm,
                activity.getString(R.string.one_payment_cancel), cancel);
    }

    /**
     * The positive button goes to the card page (openListener), the negative one closes.
     */
    public static void showErrorDialog(FragmentActivity activity, String msg,
                                       View.OnClickListener closeListener, View.OnClickListener openListener) {
        // The parameters come in close-then-open order, the reverse of the button order show()
        // takes, so openListener is passed first here.
        show(activity, msg, AlertController.IconType.INFO,
                activity.getString(R.string.one_payment_confirm), openListener,
                activity.getString(R.string.one_payment_cancel), closeListener);
    }

    private static void show(FragmentActivity activity, String msg, AlertController.IconType icon,
                             String positiveText, final View.OnClickListener positive,
                             String negativeText, final View.OnClickListener negative) {
        // In this case nothing is shown and no listener fires, so the caller gets no callback at
        // all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity)
                .setMessage(msg)
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton(positiveText, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        // The dialog is dismissed first, so the listener runs with this dialog
                        // already gone.
                        dialog.dismiss();
                        if (positive != null) {
                            positive.onClick(which);
                        }
                    }
                })
                .setNegativeButton(negativeText, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (negative != null) {
                            negative.onClick(which);
                        }
                    }
                })
                .create();
        // Every dialog of these pages is added to the activity's support fragment manager under
        // the same tag.
        dialog.show(activity.getSupportFragmentManager(), "global_card_dialog");
    }
}
