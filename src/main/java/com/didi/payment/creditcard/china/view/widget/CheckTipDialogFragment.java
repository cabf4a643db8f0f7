package com.didi.payment.creditcard.china.view.widget;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.R;

/**
 * The add-card page's help for a field: a one-button dialog that tells where to find the security
 * code (1: three digits, 2: four digits) or the expiry date (3).
 */
public class CheckTipDialogFragment {

    public static final int TIP_CVV = 1;
    public static final int TIP_CID = 2;
    public static final int TIP_DATE = 3;

    /** Told when the tip opens and when its button closes it. */
    public interface TipCallback {
        void onShow();

        void onDismiss();
    }

    private final FragmentActivity activity;

    public CheckTipDialogFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showTip(int type, final TipCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int text;
        if (type == TIP_CID) {
            text = R.string.one_payment_creditcard_tip_cid;
        } else if (type == TIP_DATE) {
            text = R.string.one_payment_creditcard_tip_date;
        } else {
            text = R.string.one_payment_creditcard_tip_cvv;
        }
        if (callback != null) {
            callback.onShow();
        }
        ChinaDialogUtil.showWarningTipDialog(activity, activity.getString(text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        }, activity.getString(R.string.one_payment_confirm));
    }
}
