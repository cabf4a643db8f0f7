/*
 * Builds and shows alert dialogs with AlertDialogFragment in several shapes: an icon notice with a
 * close button, a message with one action button, a titled dialog with optional cancelling, and a
 * retry and close pair. The FragmentActivity and Fragment overloads only choose a FragmentManager
 * and a default icon, then delegate to the Context-plus-FragmentManager versions that do the
 * building. When no button text is given, the label follows the listener: pay_base_i_know without
 * one, pay_base_confirm with one.
 */
package com.didi.payment.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class DialogUtil {

    /**
     * Run after an action button has dismissed its dialog.
     */
    public interface ActionListener {
        void onAction();
    }


    /**
     * The close label follows the icon: WHITECORRECT gets pay_base_i_know, and any other icon,
     * null included, gets pay_base_confirm. The dialog is added under the tag "NormalDialog".
     */
    public static void showDialog(Context context, FragmentManager manager, String message, AlertController.IconType icon) {
        new AlertDialogFragment.Builder(context).setIcon(icon).setMessage(message).setDefaultStyle()
                .setCloseButton(icon == AlertController.IconType.WHITECORRECT ? R.string.pay_base_i_know : R.string.pay_base_confirm)
                .create()
                .show(manager, "NormalDialog");
    }

    public static void showDialog(Context context, FragmentManager fm, String message, final ActionListener listener) {
        // Passes a null action name so the label is chosen by whether a listener is given.
        showDialog(context, fm, message, null, listener);
    }

    public static void showDialog(Context context, FragmentManager fm, String message,
                                  String actionName, final ActionListener listener) {
        // Example: a null actionName with a listener gives the pay_base_confirm label and the INFO
        // icon; with no listener, it gives pay_base_i_know and the WHITECORRECT icon.
        if (TextUtils.isEmpty(actionName)) {
            if (listener == null) {
                actionName = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                actionName = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        new AlertDialogFragment.Builder(context).setIcon(listener == null ? AlertController.IconType.WHITECORRECT : AlertController.IconType.INFO)
                .setMessage(message).setDefaultStyle()
                .setPositiveButton(actionName, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View itemView) {
                        // Dismisses first, then runs the listener; with a null listener the button
                        // only closes the dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                })
                .create()
                .show(fm, "NormalDialog");
    }

    public static void showDialog(Context context, FragmentManager manager, String message, String leftBtnText,
                                  String rightBtnText, boolean canCancel, final ActionListener listener) {
        // Same defaulting rule as the single-action dialog, applied to the right button text.
        if (TextUtils.isEmpty(rightBtnText)) {
            if (listener == null) {
                rightBtnText = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                rightBtnText = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        // Here message goes into the title and leftBtnText becomes the body text, not a button;
        // only the positive button is added, and no icon is set.
        new AlertDialogFragment.Builder(context)
                .setTitle(message)
                .setCancelable(canCancel)
                .setMessage(leftBtnText)
                .setDefaultStyle()
                .setPositiveButton(rightBtnText, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View itemView) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                })
                .create()
                .show(manager, "NormalDialog");
    }

    /**
     * Defaults the icon to WHITECORRECT, so the close button gets pay_base_i_know.
     */
    public static void showDialog(FragmentActivity activity, String message) {
        showDialog(activity, message, AlertController.IconType.WHITECORRECT);
    }

    public static void showDialog(Fragment fragment, String message) {
        showDialog(fragment, message, AlertController.IconType.WHITECORRECT);
    }

    public static void showDialog(FragmentActivity activity, String message, AlertController.IconType icon) {
        showDialog(activity, activity.getSupportFragmentManager(), message, icon);
    }

    public static void showDialog(Fragment fragment, String message, AlertController.IconType icon) {
        // Uses the child manager, so the dialog becomes a child of the fragment; the fragment must
        // be attached for getContext to return non-null.
        showDialog(fragment.getContext(), fragment.getChildFragmentManager(), message, icon);
    }

    public static void showDialog(FragmentActivity activity, String message, final ActionListener listener) {
        // Passes a null action name, so the label comes from whether listener is null.
        showDialog(activity, activity.getSupportFragmentManager(), message, null, listener);
    }

    public static void showDialog(FragmentActivity activity, String message,
                                  String actionName, final ActionListener listener) {
        showDialog(activity, activity.getSupportFragmentManager(), message, actionName, listener);
    }

    public static void showDialog(FragmentActivity activity, String message, String leftBtnText,
                                  String rightBtnText, boolean canCancel, final ActionListener listener) {
        showDialog(activity, activity.getSupportFragmentManager(), message, leftBtnText, rightBtnText, canCancel, listener);
    }

    public static void showRetryDialog(FragmentActivity activity, String message,
                                       final ActionListener listener) {
        // Retry dismisses and then runs the listener, while close only dismisses. It is shown
        // under the tag "RetryDialog" rather than "NormalDialog".
        new AlertDialogFragment.Builder(activity)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(message)
                .setDefaultStyle()
                .setButtonTextColor(R.color.pay_base_orange)
                .setPositiveButton(R.string.pay_base_retry, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View itemView) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                })
                .setNegativeButton(R.string.pay_base_close, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View itemView) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

}
