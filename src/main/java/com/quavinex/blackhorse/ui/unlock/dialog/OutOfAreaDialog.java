/*
 * Shows a notice that the location is outside the operating area, with its description taken from
 * the model. The confirm view serves as the positive button, and the title bar's left button
 * cancels the dialog.
 */
package com.quavinex.blackhorse.ui.unlock.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.biz.unlock.model.UnavailableModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * 不在可运营区域提示信息
 */
public class OutOfAreaDialog extends DialogViewProvider<UnavailableModel> {

    private TitleBar titleBar;
    private TextView desc;

    public OutOfAreaDialog(UnavailableModel model, DialogListener listener) {
        super(model, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_not_in_operate_area_dialog;
    }

    @Override
    public void findViews(View view) {
        titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                cancel();
            }

            @Override
            public void onRightClick() {

            }
        });
        desc = findView(R.id.desc);
    }

    @Override
    protected void bindData(UnavailableModel data) {
        // A null or empty desc keeps the text the layout already defines, so the dialog never
        // shows a blank description.
        if (!TextUtils.isEmpty(data.desc)) {
            desc.setText(data.desc);
        }
    }

    @Override
    protected View getPositiveView() {
        // The view is looked up by id on every call rather than cached in a field.
        return findView(R.id.confirm);
    }

}
