/*
 * Shows the failure dialog for an auto-pay result query, bound to a PriorityItem. initView looks
 * up the title bar and two buttons, and the title bar's left action dismisses the dialog. The view
 * with id cancel is handed to the base class as the neutral view, and the one with id confirm as
 * the left view.
 */
package com.quavinex.blackhorse.ui.payment.autopay;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.data.ranking.PriorityItem;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * Description 自动扣款结果查询失败弹窗
 */
public class AutoPayPollResultFailDialog extends DialogDelegate<PriorityItem> {

    /**
     * Both are set only in initView, so the two getters return null if the base class asks for
     * them before initView has run.
     */
    private TextView cancelButton, confirmButton;

    public AutoPayPollResultFailDialog(PriorityItem data, DialogListener dialogListener) {
        super(data, dialogListener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_dialog_auto_pay_poll_result_fail;
    }

    @Override
    protected void initView(final View view) {
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                dismissDialog();
            }

            @Override
            public void onRightClick() {

            }
        });

        cancelButton = findView(R.id.cancel);
        confirmButton = findView(R.id.confirm);
    }

    @Override
    protected View getNeutralView() {
        return cancelButton;
    }

    @Override
    protected View getLeftView() {
        return confirmButton;
    }

}
