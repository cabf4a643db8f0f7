/*
 * Shows a no-power notice whose text comes from the model's desc field. The title bar's left
 * button cancels the dialog, and the confirm view is given to the base class as the positive
 * button.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.biz.unlock.model.NoPowerModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class NoPowerDialog extends DialogViewProvider<NoPowerModel> {

    private TitleBar titleBar;
    private TextView descView;

    public NoPowerDialog(NoPowerModel data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_no_power;
    }

    @Override
    public void findViews(View view) {
        titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Only the left title-bar button is handled; the right one does nothing.
                cancel();
            }

            @Override
            public void onRightClick() {

            }
        });
        descView = findView(R.id.desc);

    }

    @Override
    protected void bindData(NoPowerModel data) {
        // desc is set with no empty check, so a null or empty value clears the layout text. data
        // must not be null.
        descView.setText(data.desc);
    }

    @Override
    protected View getPositiveView() {
        return findView(R.id.confirm);
    }
}
