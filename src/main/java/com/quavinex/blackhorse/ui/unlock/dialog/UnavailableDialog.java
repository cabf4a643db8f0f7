/*
 * Shows the status description of an unlock confirmation model. The title bar's left button goes
 * to the base class's neutral click handling, and the layout's confirm view is returned as the
 * left view.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.unlock.model.UnlockConfirmModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class UnavailableDialog extends DialogDelegate<UnlockConfirmModel> {
    private TitleBar titleBar;
    private TextView descView;

    public UnavailableDialog(UnlockConfirmModel data, DialogListener listener) {
        super(data, listener);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.bh_unavailable_dialog;
    }

    @Override
    public void initView(View view) {
        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onNeutralClick();
            }

            @Override
            public void onRightClick() {

            }
        });
        descView = (TextView) findView(R.id.desc);
    }

    @Override
    protected void onBind(UnlockConfirmModel data) {
        // A null or empty description leaves the text that the layout defines.
        if (!TextUtils.isEmpty(data.statusDesc)) {
            descView.setText(data.statusDesc);
        }
    }

    @Override
    protected View getLeftView() {
        // The confirm view is looked up again on each call rather than stored in a field.
        return findView(R.id.confirm);
    }
}
