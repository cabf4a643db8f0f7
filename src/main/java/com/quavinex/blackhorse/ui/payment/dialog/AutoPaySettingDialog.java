/*
 * Supplies the layout and three buttons for a settings dialog over a SignInfoItem, built on
 * DialogViewProvider. findViews stores the cancel, cancel-sign and set-default-channel views, and
 * the base class reads them back as the cancel, positive and negative views. bindData hides the
 * set-default button when the item is already the default channel.
 */
package com.quavinex.blackhorse.ui.payment.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.data.pay.SignInfoItem;
import com.quavinex.blackhorse.ui.R;

public class AutoPaySettingDialog extends DialogViewProvider<SignInfoItem> {

    private TextView mCancel;
    private TextView mCancelSign;
    private TextView mSetDefaultChannel;

    public AutoPaySettingDialog(SignInfoItem data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_auto_pay_setting;
    }

    @Override
    protected void findViews(View container) {
        mSetDefaultChannel = findView(R.id.set_default_channel);
        mCancelSign = findView(R.id.cancel_sign);
        mCancel = findView(R.id.cancel);
    }

    @Override
    protected void bindData(SignInfoItem data) {
        // The base bindData runs first, and the visibility change is applied after it.
        super.bindData(data);
        // The view is only ever set to GONE here and never back to visible, so a dialog bound to a
        // default-channel item keeps the button hidden.
        if(data.isDefaultChannel) {
            mSetDefaultChannel.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getCancelView() {
        return mCancel;
    }

    @Override
    protected View getPositiveView() {
        // The positive view is the cancel-sign button, so the base class's positive action
        // corresponds to cancelling the signing.
        return mCancelSign;
    }

    @Override
    protected View getNegativeView() {
        return mSetDefaultChannel;
    }
}
