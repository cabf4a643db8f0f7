/*
 * Shows a too-far-to-unlock notice using the model's desc text. The confirm view is the positive
 * button, and the title bar's left button cancels the dialog.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.biz.unlock.model.TooFarToUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class TooFarToUnlockDialog extends DialogViewProvider<TooFarToUnlockModel> {

    private TitleBar titleBar;
    private TextView desc;


    public TooFarToUnlockDialog(TooFarToUnlockModel data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_too_far_to_unlock;
    }

    @Override
    public void findViews(View view) {
        titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // This button calls cancel, not dismiss. The right title-bar button has no action.
                cancel();
            }

            @Override
            public void onRightClick() {

            }
        });

        desc = findView(R.id.desc);
    }

    @Override
    protected void bindData(TooFarToUnlockModel data) {
        // There is no empty check here, so an empty desc replaces the layout text with nothing.
        desc.setText(data.desc);
    }

    @Override
    protected View getPositiveView() {
        return findView(R.id.confirm);
    }


}
