/*
 * Shows an info-style alert dialog with one positive button, which dismisses the dialog and then
 * passes the clicked view to the optional listener. The fragment is shown under the tag "tag", and
 * half a second later a main-looper task turns off cancel-on-outside-touch.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

public class ChinaDialogUtil {

    public static void showWarningTipDialog(final FragmentActivity mActivity, String tipText, final View.OnClickListener listener, String positiveText) {
        AlertDialogFragment.Builder builder  = new AlertDialogFragment.Builder(mActivity)
                .setMessage(tipText)
                .setIcon(AlertController.IconType.INFO)
                .setPositiveButtonDefault().setDefaultButtonTxtColor(R.color.one_payment_creditcard_text_orange)
                .setPositiveButton(positiveText, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(which);
                        }
                    }
                });
        final AlertDialogFragment dialogFragment = builder.create();
        dialogFragment.show(mActivity.getSupportFragmentManager(), "tag");
        Handler handler = new Handler(Looper.getMainLooper());
        // show commits the fragment transaction asynchronously, so the Dialog may not exist right
        // after it; the delayed task waits for it, and the null check skips the change if there is
        // still no dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialogFragment.getDialog() != null) {
                    dialogFragment.getDialog().setCanceledOnTouchOutside(false);
                }
            }
        }, 500);
    }

}
