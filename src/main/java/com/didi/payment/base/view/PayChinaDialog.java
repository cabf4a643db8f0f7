/*
 * Builds and shows AlertDialogFragment popups through many static show overloads that all feed a
 * few builders taking a Context and a FragmentManager. FragmentActivity overloads pass the
 * activity's support fragment manager, and Fragment overloads pass the fragment's context and
 * child fragment manager. One-button dialogs report taps through OkCallback and the two-button
 * dialog through Callback; each click listener dismisses its dialog before calling back. Most
 * dialogs use the tag "NormalDialog", while the retry dialog uses "RetryDialog".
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

/**
 * The OkCallback, Callback and IconType overloads share the same argument counts, so a caller
 * passing a bare null as the last argument gets an ambiguous-call compile error and must cast it
 * to the intended type.
 */
public class PayChinaDialog {
    /**
     * Single-button listener, called after the positive button has dismissed the dialog.
     */
    public interface OkCallback {
        void onOk();
    }

    /**
     * Two-button listener for the confirm/cancel dialog; in this class onCancel is called only
     * from that dialog's negative button.
     */
    public interface Callback {
        void onOk();

        void onCancel();
    }

    public static void show(final FragmentActivity context, final String message) {
        // WHITECORRECT sends this through the icon-type builder, which therefore labels the only
        // button pay_base_i_know and attaches no click listener.
        show(context, message, AlertController.IconType.WHITECORRECT);
    }


    public static void show(Context context, FragmentManager manager, String message, OkCallback okCallback) {
        // A null okTxt makes the button label depend only on whether okCallback is null.
        show(context, manager, message, null, okCallback);
    }

    public static void show(Context context, FragmentManager manager, String message, String okTxt, final OkCallback okCallback) {
        // Label precedence: a non-empty okTxt wins; otherwise a null callback gives
        // pay_base_i_know and a non-null one gives pay_base_confirm. For example okTxt "" with a
        // callback yields the confirm string, because TextUtils.isEmpty treats empty like null.
        String vtxt = "";
        if (!TextUtils.isEmpty(okTxt)) {
            vtxt = okTxt;
        } else {
            if (okCallback == null) {
                vtxt = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                vtxt = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        // The icon also follows the callback: WHITECORRECT when nothing listens, INFO when a
        // callback waits for the tap.
        new AlertDialogFragment.Builder(context)
                .setIcon(okCallback == null ? AlertController.IconType.WHITECORRECT : AlertController
                        .IconType.INFO)
                .setMessage(message)
                .setPositiveButtonDefault()
                .setPositiveButton(vtxt,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment alertDialogFragment, View v) {
                                // Dismissal comes before the callback, and with a null callback
                                // the tap simply closes the dialog.
                                alertDialogFragment.dismiss();
                                if (okCallback != null) {
                                    okCallback.onOk();
                                }
                            }
                        })
                .create().show(manager, "NormalDialog");
    }


    /**
     * Same label rules as the message-only builder, but this one shows a title and sets no icon.
     */
    public static void show(Context context, FragmentManager manager, String title, String message, String okTxt, final OkCallback okCallback) {
        String vtxt = "";
        if (!TextUtils.isEmpty(okTxt)) {
            vtxt = okTxt;
        } else {
            if (okCallback == null) {
                vtxt = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                vtxt = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        new AlertDialogFragment.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButtonDefault()
                .setPositiveButton(vtxt,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment alertDialogFragment, View v) {
                                alertDialogFragment.dismiss();
                                if (okCallback != null) {
                                    okCallback.onOk();
                                }
                            }
                        })
                .create().show(manager, "NormalDialog");
    }


    /**
     * Adds cancelable, passed to the builder; the other builders never call setCancelable and
     * leave the builder's default.
     */
    public static void show(Context context, FragmentManager manager, String title, String message, String okTxt, boolean cancelable, final OkCallback okCallback) {
        String vtxt = "";
        if (!TextUtils.isEmpty(okTxt)) {
            vtxt = okTxt;
        } else {
            if (okCallback == null) {
                vtxt = context.getResources().getString(R.string.pay_base_i_know);
            } else {
                vtxt = context.getResources().getString(R.string.pay_base_confirm);
            }
        }
        new AlertDialogFragment.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setMessage(message)
                .setPositiveButtonDefault()
                .setPositiveButton(vtxt,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment alertDialogFragment, View v) {
                                alertDialogFragment.dismiss();
                                if (okCallback != null) {
                                    okCallback.onOk();
                                }
                            }
                        })
                .create().show(manager, "NormalDialog");
    }

    /**
     * These activity wrappers pass null or the given okTxt on to the Context/FragmentManager
     * builders, so the label and icon rules are identical.
     */
    public static void show(final FragmentActivity context, final String message, final OkCallback okCallback) {
        show(context, context.getSupportFragmentManager(), message, null, okCallback);
    }

    public static void show(final FragmentActivity context, final String message, final String okTxt, final OkCallback okCallback) {
        show(context, context.getSupportFragmentManager(), message, okTxt, okCallback);
    }

    public static void show(final FragmentActivity context, final String title, final String message, final String okTxt, final OkCallback okCallback) {
        show(context, context.getSupportFragmentManager(), title, message, okTxt, okCallback);
    }

    public static void show(final FragmentActivity context, final String title, final String message, final String okTxt, boolean cancelable, final OkCallback okCallback) {
        show(context, context.getSupportFragmentManager(), title, message, okTxt, cancelable, okCallback);
    }


    /**
     * Confirm/cancel dialog with fixed pay_base_confirm and pay_base_cancel labels and the default
     * button colored pay_base_orange; a null callback still shows both buttons, which then only
     * dismiss.
     */
    public static void show(Context context, FragmentManager manager, String message, final Callback callback) {
        new AlertDialogFragment.Builder(context)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(message)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.pay_base_orange)
                .setPositiveButton(R.string.pay_base_confirm,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment alertDialogFragment, View v) {
                                alertDialogFragment.dismiss();
                                if (callback != null) {
                                    callback.onOk();
                                }
                            }
                        })
                .setNegativeButton(R.string.pay_base_cancel,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment alertDialogFragment, View v) {
                                alertDialogFragment.dismiss();
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        })
                .create().show(manager, "NormalDialog");
    }

    /**
     * Retry dialog on the activity's support fragment manager: the retry button dismisses and
     * calls onOk, while the close button only dismisses and never notifies okCallback.
     */
    public static void showRetry(final FragmentActivity context, final String message, final OkCallback okCallback) {
        new AlertDialogFragment.Builder(context)
                .setIcon(AlertController.IconType.INFO)
                .setMessage(message)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.pay_base_orange)
                .setPositiveButton(R.string.pay_base_retry,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment alertDialogFragment, View v) {
                                alertDialogFragment.dismiss();
                                if (okCallback != null) {
                                    okCallback.onOk();
                                }
                            }
                        })
                .setNegativeButton(R.string.pay_base_close,
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment alertDialogFragment, View v) {
                                alertDialogFragment.dismiss();
                            }
                        })
                .create().show(context.getSupportFragmentManager(), "RetryDialog");
    }
    /**
     * Fragment variant; it goes through the child fragment manager rather than the activity's.
     */
    public static void show(final Fragment fragment, final String message) {
        show(fragment, message, AlertController.IconType.WHITECORRECT);
    }

    public static void show(final FragmentActivity context, final String message, AlertController.IconType iconType) {
        show(context, context.getSupportFragmentManager(), message, iconType);
    }

    public static void show(final Fragment fragment, final String message, AlertController.IconType iconType) {
        show(fragment.getContext(), fragment.getChildFragmentManager(), message, iconType);
    }

    /**
     * The button label follows the icon: WHITECORRECT gives pay_base_i_know, any other type gives
     * pay_base_confirm. No listener is set here, so nothing is called back on the tap.
     */
    public static void show(Context context, FragmentManager manager, String message, AlertController.IconType iconType) {
        new AlertDialogFragment.Builder(context)
                .setIcon(iconType)
                .setMessage(message)
                .setPositiveButtonDefault()
                .setPositiveButton(iconType == AlertController.IconType.WHITECORRECT? R.string.pay_base_i_know : R.string.pay_base_confirm)
                .create().show(manager, "NormalDialog");
    }

    /**
     * Passes a null okTxt, so the label is chosen by whether okCallback is null, as in the
     * activity variant.
     */
    public static void show(final Fragment fragment, final String message, final OkCallback okCallback) {
        show(fragment.getContext(), fragment.getChildFragmentManager(), message, null, okCallback);
    }

    /**
     * Routes to the two-button confirm/cancel builder with the fragment's context and child
     * fragment manager.
     */
    public static void show(final Fragment fragment, final String message, final Callback callback) {
        show(fragment.getContext(), fragment.getChildFragmentManager(), message, callback);
    }

    /**
     * @param message that will shown on the popup
     * @param callback OK/cancel callback
     */
    public static void show(final FragmentActivity context, final String message, final Callback callback) {
        // Same confirm/cancel dialog, hosted on the activity's support fragment manager.
        show(context, context.getSupportFragmentManager(), message, callback);
    }


}
