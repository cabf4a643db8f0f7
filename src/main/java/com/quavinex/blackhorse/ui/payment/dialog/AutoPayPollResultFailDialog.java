/*
 * Supplies the layout and buttons for a dialog over a SignInfoItem, built on DialogViewProvider.
 * findViews looks up the cancel and confirm views and stores them in fields, and the base class
 * reads them back through getCancelView and getPositiveView. The title bar's left button dismisses
 * the dialog directly, and its right button does nothing.
 */
package com.quavinex.blackhorse.ui.payment.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.data.pay.SignInfoItem;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class AutoPayPollResultFailDialog extends DialogViewProvider<SignInfoItem> {

    private TextView mCancel;
    private TextView mConfirm;

    public AutoPayPollResultFailDialog(SignInfoItem data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_auto_pay_poll_result_fail;
    }

    @Override
    protected void findViews(View container) {
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Both fields stay null until findViews has run, so getCancelView and getPositiveView
        // return null if they are called before then.
        mCancel = findView(R.id.cancel);
        mConfirm = findView(R.id.confirm);
    }

    @Override
    protected View getCancelView() {
        return mCancel;
    }

    @Override
    protected View getPositiveView() {
        return mConfirm;
    }
}
