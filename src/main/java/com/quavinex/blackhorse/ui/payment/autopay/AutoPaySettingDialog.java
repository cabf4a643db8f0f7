/*
 * Shows a three-choice dialog for an auto-pay PriorityItem, with views for setting it as the
 * default channel, cancelling signing, and cancelling. initView finds the three views, onBind
 * hides the set-default view when the item is pinned, and the getters hand them to the base class
 * as the right, left and neutral views.
 */
package com.quavinex.blackhorse.ui.payment.autopay;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.data.ranking.PriorityItem;
import com.quavinex.blackhorse.ui.R;

/**
 * Description 设为默认扣款渠道弹窗
 */
public class AutoPaySettingDialog extends DialogDelegate<PriorityItem> {
    private TextView setDefaultChannelView;
    private TextView cancelSignView;
    private TextView cancelView;

    public AutoPaySettingDialog(PriorityItem data, DialogListener dialogListener) {
        super(data, dialogListener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_auto_pay_setting;
    }

    @Override
    protected void initView(final View view) {
        setDefaultChannelView = findView(R.id.set_default_channel);
        cancelSignView = findView(R.id.cancel_sign);
        cancelView = findView(R.id.cancel);
    }

    @Override
    protected void onBind(PriorityItem data) {
        super.onBind(data);
        // data must be non-null here. A pinned item gets a GONE set-default view, which
        // getRightView still returns. Otherwise the view keeps the visibility set by the layout.
        if (data.pinned) {
            setDefaultChannelView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getNeutralView() {
        return cancelView;
    }

    @Override
    protected View getLeftView() {
        return cancelSignView;
    }

    @Override
    protected View getRightView() {
        return setDefaultChannelView;
    }
}
