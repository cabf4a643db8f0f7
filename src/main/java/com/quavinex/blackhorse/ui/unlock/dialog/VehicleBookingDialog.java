/*
 * Displays a message string and keeps the layout's own text when the string is empty. The cancel
 * and confirm text views are returned to the base dialog as its neutral and left views. The title
 * bar's left button dismisses the dialog directly.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class VehicleBookingDialog extends DialogDelegate<String> {

    private TextView cancelView;
    private TextView confirmView;
    private TextView descView;

    public VehicleBookingDialog(String data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_vehicle_is_booking;
    }

    @Override
    protected void initView(View view) {
        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                dismissDialog();
            }

            @Override
            public void onRightClick() {

            }
        });
        cancelView = (TextView) findView(R.id.cancel);
        confirmView = (TextView) findView(R.id.confirm);
        descView = (TextView) findView(R.id.desc);
    }

    @Override
    protected void onBind(String data) {
        // The base binding runs first; the description is then set only for a non-empty string.
        super.onBind(data);
        if (!TextUtils.isEmpty(data)) {
            descView.setText(data);
        }
    }

    @Override
    protected View getNeutralView() {
        return cancelView;
    }

    @Override
    protected View getLeftView() {
        return confirmView;
    }
}
