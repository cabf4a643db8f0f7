/*
 * Shows one- and two-button confirmation dialogs for the sign list screens, each built on a new
 * CommonDialogFragment. Every helper follows the same steps: pick the title and button labels,
 * often from string resources, then configure the fragment with showSingleButtonDialog or
 * showTwoButtonDialog, then call show on the activity's support fragment manager under a tag.
 * Button callbacks capture the final dialog reference and call dismiss first, then forward the
 * click to the caller's ActionListener or DialogListener when one was supplied. The fragment is
 * configured before show is called, so the content is in place when the fragment manager attaches
 * it.
 */
package com.didi.payment.wallet.china.signlist.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.view.DialogUtil.ActionListener;
import com.didi.payment.base.view.DialogUtil.DialogListener;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.fragment.CommonDialogFragment;
import com.didi.sdk.view.dialog.AlertController;

public class DialogHelper {

    public static void showMessageDialog(final FragmentActivity activity, String msg) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showSingleButtonDialog(msg, "",
                activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.SingleActionListener() {
                    @Override
                    public void onButtonClick() {
                        dialog.dismiss();
                    }
                });
        // The fragment manager registers the dialog under this tag; showTitledDialog and
        // showIconDialog use the same tag.
        dialog.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }


    /**
     * Same as showMessageDialog, except that a separate description is shown under the title.
     */
    public static void showTitledDialog(final FragmentActivity activity, String title, String description) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showSingleButtonDialog(title, description,
                activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.SingleActionListener() {
                    @Override
                    public void onButtonClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }

    public static void showIconDialog(final FragmentActivity activity, String msg, AlertController.IconType iconType) {
        String btnTitle = activity.getString(iconType == AlertController.IconType.WHITECORRECT ? R.string.pay_base_i_know : R.string.pay_base_confirm);
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showSingleButtonDialog(msg, "",
                btnTitle, new CommonDialogFragment.SingleActionListener() {
                    @Override
                    public void onButtonClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "showNormalDialog");
    }

    public static void showOneButtonDialog(final FragmentActivity activity, String msg, final ActionListener listener) {
        String btnTitle = activity.getResources().getString(listener == null ? R.string.pay_base_i_know : R.string.pay_base_confirm);
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showSingleButtonDialog(msg, "",
                btnTitle, new CommonDialogFragment.SingleActionListener() {
                    @Override
                    public void onButtonClick() {
                        // The dialog is dismissed before the listener runs, so an action that
                        // opens another dialog does not stack it on top of this one.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "showOneBtnDialog");
    }

    /**
     * A two-button dialog whose left button only closes it and whose right button closes it and
     * then runs the listener, if there is one.
     */
    public static void showRetryDialog(final FragmentActivity activity, String title, String info,
                                       String cancel, String confirm, final ActionListener listener) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the default
        // cancel or confirm resource string; for example, passing "" as confirm shows the confirm
        // resource text.
        dialog.showTwoButtonDialog(title, info,
                TextUtils.isEmpty(cancel) ? activity.getResources().getString(R.string.pay_base_cancel) : cancel,
                TextUtils.isEmpty(confirm) ? activity.getResources().getString(R.string.pay_base_confirm) : confirm,
                new CommonDialogFragment.LeftActionListener() {

                    @Override
                    public void onLeftClick() {
                        // The left button never calls the listener; cancelling only dismisses.
                        dialog.dismiss();
                    }
                },
                new CommonDialogFragment.RightActionListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * Same flow as showRetryDialog, but the labels are fixed to "close" and "retry", and the
     * message is the title with no description.
     */
    public static void showCloseRetryDialog(final FragmentActivity activity, String msg, final ActionListener listener) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showTwoButtonDialog(msg, "",
                activity.getString(R.string.pay_base_close), activity.getString(R.string.pay_base_retry),
                new CommonDialogFragment.LeftActionListener() {

                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }
                },
                new CommonDialogFragment.RightActionListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * Fixed "cancel" and "confirm" labels; only the confirm button reaches the listener. It reuses
     * the "RetryDialog" tag.
     */
    public static void showCancelConfirmDialog(final FragmentActivity activity, String title, String info, final ActionListener listener) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showTwoButtonDialog(title, info,
                activity.getString(R.string.pay_base_cancel), activity.getString(R.string.pay_base_confirm),
                new CommonDialogFragment.LeftActionListener() {

                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }
                },
                new CommonDialogFragment.RightActionListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    public static void showSignFailedDialog(final FragmentActivity activity, String msg, int cancelFlag, final ActionListener listener) {
        String signCancelError;
        // A non-empty msg always wins. When msg is null or empty, cancelFlag 2 picks the
        // bind-failure string and any other value picks the sign-failure string.
        if (TextUtils.isEmpty(msg)) {
            if (cancelFlag == 2) {
                signCancelError = activity.getString(R.string.wallet_dialog_cancel_bind_failed);
            } else {
                signCancelError = activity.getString(R.string.wallet_dialog_cancel_sign_failed);
            }
        } else {
            signCancelError = msg;
        }
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showTwoButtonDialog(signCancelError, "",
                activity.getString(R.string.pay_base_close), activity.getString(R.string.pay_base_retry),
                new CommonDialogFragment.LeftActionListener() {

                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }
                },
                new CommonDialogFragment.RightActionListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "RetryDialog");
    }

    /**
     * Same two-button flow, with "close" and "refresh result" labels; the refresh button runs the
     * listener, which can, for example, query the result again.
     */
    public static void showRetryPollDialog(final FragmentActivity activity, String title, String info, final ActionListener listener) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showTwoButtonDialog(title, info,
                activity.getString(R.string.wallet_close), activity.getString(R.string.wallet_refresh_result),
                new CommonDialogFragment.LeftActionListener() {

                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }
                },
                new CommonDialogFragment.RightActionListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "RetryPollDialog");
    }

    /**
     * The right button does not call back into the caller; it opens the given url through the
     * system.
     */
    public static void showDownloadDialog(final FragmentActivity activity, String alipayTip, final String url) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showTwoButtonDialog(alipayTip, "",
                activity.getString(R.string.wallet_cancel), activity.getString(R.string.wallet_to_download),
                new CommonDialogFragment.LeftActionListener() {

                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }
                },
                new CommonDialogFragment.RightActionListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        // The url is wrapped in an ACTION_VIEW intent, so the system chooses which
                        // installed activity opens it.
                        Uri parse = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                        activity.startActivity(intent);
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "AlipayNotInstallDialog");
    }

    /**
     * Unlike the other two-button helpers, both buttons report to the listener: the left one calls
     * onCancel and the right one calls onConfirm, each after dismissing.
     */
    public static void showInsuranceDialog(final FragmentActivity activity, final DialogListener listener) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.showTwoButtonDialog(activity.getString(R.string.wallet_dialog_recommend_account_insurance), "",
                activity.getString(R.string.wallet_cancel), activity.getString(R.string.wallet_dialog_ok_insurance),
                new CommonDialogFragment.LeftActionListener() {

                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                },
                new CommonDialogFragment.RightActionListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "InsuranceDialog");
    }
}
