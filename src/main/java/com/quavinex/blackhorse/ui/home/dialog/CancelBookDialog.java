/*
 * Shows the cancel-booking confirmation, whose description is the string passed in as data. The
 * title bar's left button dismisses the dialog directly. The cancel and confirm views are handed
 * to the base provider as the negative and positive views.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.biz.home.bh.CityConfigManager;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.didi.bike.utils.SpanUtil;

public class CancelBookDialog extends DialogViewProvider<String> {
    private TextView mCancel;

    private TextView mConfirm;

    private TextView mDesc;

    public CancelBookDialog(String data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_cancel_book;
    }

    @Override
    protected void findViews(View view) {
        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        // Only the left title-bar button acts: it closes the dialog through dismiss, without going
        // through the positive or negative views.
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {

            }
        });

        mCancel = (TextView) findView(R.id.cancel);
        mConfirm = (TextView) findView(R.id.confirm);
        mDesc = (TextView) findView(R.id.desc);
    }

    @Override
    protected void bindData(String data) {
        super.bindData(data);
        // The string is shown exactly as given, with no formatting and no fallback when it is null
        // or empty.
        mDesc.setText(data);
    }

    private CharSequence getDefaultDesc() {
        CharSequence charSequence = SpanUtil.bold(getContext().getString(R.string.bh_dialog_cancel_book_desc_default, CityConfigManager.getInstance().getCityConfig(getContext()).bookTimeLimit == 0 ? 3 : CityConfigManager.getInstance().getCityConfig(getContext()).bookTimeLimit));
        return charSequence;
    }

    /**
     * Cancel is the negative view and confirm the positive one, matching the base provider's
     * button roles.
     */
    @Override
    protected View getNegativeView() {
        return mCancel;
    }

    @Override
    protected View getPositiveView() {
        return mConfirm;
    }

}
