/*
 * Asks the user about a vehicle by inserting the given string into a formatted description. The
 * confirm and cancel views are given to the base class as the positive and negative buttons. The
 * title bar's left button closes the dialog and reports a neutral result to the dialog listener.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * 不是您预约的车
 */
public class NotYouBookVehicleDialog extends DialogViewProvider<String> {
    private TextView mConfirm;
    private TextView mCancel;
    private TextView mDesc;

    public NotYouBookVehicleDialog(String data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_not_you_book_vehicle;
    }

    @Override
    protected void findViews(View view) {
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // The dialog is dismissed before onNeutral fires. getDialogListener must return a
                // non-null listener here, or this tap throws.
                dismiss();
                getDialogListener().onNeutral();
            }

            @Override
            public void onRightClick() {

            }
        });

        mConfirm = findView(R.id.confirm);
        mCancel = findView(R.id.cancel);

        mDesc = findView(R.id.desc);
    }

    @Override
    protected void bindData(String data) {
        super.bindData(data);

        // The string is the format argument: with data "A12", the resource's placeholder receives
        // "A12".
        mDesc.setText(getContext().getString(R.string.bh_dialog_not_you_book_vehicle_desc_format, data));
    }

    @Override
    protected View getPositiveView() {
        return mConfirm;
    }

    @Override
    protected View getNegativeView() {
        return mCancel;
    }

    @Override
    protected View getCancelView() {
        return super.getCancelView();
    }
}
