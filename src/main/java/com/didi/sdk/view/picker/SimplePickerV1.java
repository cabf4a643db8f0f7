/*
 * Binds a picker popup whose confirm style follows the global TimePickerMode read from
 * DialogConfigManager. In Global mode the CommonPopupTitleBar is hidden, and a separate title
 * container with the tv_confirm2 button is shown; in any other mode the title bar is shown and its
 * right button confirms. Every confirm path goes through onConfirm, which reports the selection
 * and then dismisses. The close and left buttons dismiss without reporting.
 */
package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.TimePickerMode;
import com.didi.sdk.view.dialog.DialogConfigManager;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

/**
 * Desc：单滚轮选择弹窗，按当前的 TimePickerMode 切换标题栏或底部确认按钮样式
 */
public class SimplePickerV1<T extends PickerItem> extends BasePickerFragment<T> {
    private CommonPopupTitleBar titleBar;
    /**
     * These are read only in bindViews, so changes made after initViews do not reach the views.
     */
    private CharSequence title;
    private String message;

    @Override
    protected int getLayoutId() {
        return R.layout.picker_local_global;
    }

    @Override
    protected void initViews() {
        // super.initViews runs first, so the wheel container exists before it is added at the end
        // of bindViews.
        super.initViews();
        bindViews(rootView);
    }

    private void bindViews(View root) {
        titleBar = (CommonPopupTitleBar) root.findViewById(R.id.title_bar);
        TextView titleBar2 = (TextView) root.findViewById(R.id.title_bar2);
        root.findViewById(R.id.rl_root);
        View containertitle_bar = root.findViewById(R.id.containertitle_bar);
        // The title goes to both the title bar and the second title text, so either style shows
        // it.
        if (title != null) {
            titleBar.setTitle(title.toString());
            titleBar2.setText(title.toString());
        }

        // An empty or null message leaves the title bar without a message.
        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }

        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SimplePickerV1.this.onConfirm();
            }
        });

        root.findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimplePickerV1.this.dismiss();
            }
        });

        TextView tv_confirm2 = (TextView) root.findViewById(R.id.tv_confirm2);
        // The mode is read once, at bind time; a later change in the config does not switch the
        // style of a popup that is already bound.
        if (DialogConfigManager.getInstance().getConfig().getTimePickerMode() == TimePickerMode.Global) {
            titleBar.setVisibility(View.GONE);
            tv_confirm2.setVisibility(View.VISIBLE);
            containertitle_bar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            tv_confirm2.setVisibility(View.GONE);
            containertitle_bar.setVisibility(View.GONE);
        }

        root.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimplePickerV1.this.onConfirm();
            }
        });
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SimplePickerV1.this.dismiss();
            }
        });

        // The layout must contain R.id.time_picker as a FrameLayout, which receives the wheel
        // container.
        FrameLayout contentContainer = (FrameLayout) root.findViewById(R.id.time_picker);
        contentContainer.addView(pickerContainer);

    }

    private void onConfirm() {
        // The selection listeners are notified before the popup closes.
        getSelectedItems();
        dismiss();
    }
}
