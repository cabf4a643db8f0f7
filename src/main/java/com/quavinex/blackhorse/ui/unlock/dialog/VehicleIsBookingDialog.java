/*
 * Warns that a vehicle is booked and replaces the layout's description with the given string when
 * one is present. The cancel and confirm views go to the base class as the cancel and positive
 * buttons.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * 当有车辆被用户预定时的提示
 */
public class VehicleIsBookingDialog extends DialogViewProvider<String> {
    private TextView mCancel;
    private TextView mConfirm;
    private TextView mDesc;

    public VehicleIsBookingDialog(String data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_vehicle_is_booking;
    }

    @Override
    protected void findViews(View view) {

        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // The left title-bar button only dismisses the dialog; no listener callback is
                // made from here.
                dismiss();
            }

            @Override
            public void onRightClick() {
            }
        });

        mCancel = findView(R.id.cancel);
        mConfirm = findView(R.id.confirm);
        mDesc = findView(R.id.desc);
    }

    @Override
    protected void bindData(String data) {
        super.bindData(data);
        // A null or empty string keeps the layout's default description.
        if (!TextUtils.isEmpty(data)) {
            mDesc.setText(data);
        }
    }

    /**
     * The cancel button is exposed as the cancel view and no negative view is supplied, so the
     * base class treats this button as a cancel action.
     */
    @Override
    protected View getCancelView() {
        return mCancel;
    }

    @Override
    protected View getPositiveView() {
        return mConfirm;
    }
}
