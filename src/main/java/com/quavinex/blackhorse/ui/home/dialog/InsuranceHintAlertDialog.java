/*
 * Insurance hint alert built from a fixed layout with no data to bind. findViews looks up the
 * positive and negative buttons, and getPositiveView and getNegativeView hand them to the
 * DialogViewProvider base class.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;

public class InsuranceHintAlertDialog extends DialogViewProvider<InsuranceHintAlertDialogData> {

    private TextView mPositive;
    private TextView mNegative;

    /**
     * The data argument only satisfies the base constructor; nothing in this class reads it.
     */
    public InsuranceHintAlertDialog(InsuranceHintAlertDialogData data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_insurance_hint;
    }

    @Override
    protected void findViews(View root) {
        mPositive = findView(R.id.positive);
        mNegative = findView(R.id.negative);
    }

    @Override
    protected View getPositiveView() {
        return mPositive;
    }

    @Override
    protected View getNegativeView() {
        return mNegative;
    }
}
