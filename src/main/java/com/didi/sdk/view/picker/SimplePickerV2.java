/*
 * Binds the same popup layout as the mode-switching picker, but always uses the bottom confirm
 * style. The title bar is hidden, yet it still receives the title, the message and its handlers.
 * Confirm through either button reports the selection via getSelectedItems and then dismisses; the
 * close and left buttons only dismiss.
 */
package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

/**
 * Desc：单滚轮选择弹窗，固定使用底部确认按钮样式
 */
public class SimplePickerV2<T extends PickerItem> extends BasePickerFragment<T> {
    private CommonPopupTitleBar titleBar;
    private CharSequence title;
    private String message;

    @Override
    protected int getLayoutId() {
        return R.layout.picker_local_global;
    }

    @Override
    protected void initViews() {
        // super.initViews runs first, so the wheel container exists before bindViews adds it.
        super.initViews();
        bindViews(rootView);
    }

    private void bindViews(View root) {
        titleBar = (CommonPopupTitleBar) root.findViewById(R.id.title_bar);
        TextView titleBar2 = (TextView) root.findViewById(R.id.title_bar2);
        root.findViewById(R.id.rl_root);
        View containertitle_bar = root.findViewById(R.id.containertitle_bar);
        // The title is copied to both the hidden title bar and the visible second title text.
        if (title != null) {
            titleBar.setTitle(title.toString());
            titleBar2.setText(title.toString());
        }

        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }

        // The title bar's right button is wired even though the bar is hidden below.
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SimplePickerV2.this.onConfirm();
            }
        });

        TextView tv_confirm2 = (TextView) root.findViewById(R.id.tv_confirm2);

        root.findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimplePickerV2.this.dismiss();
            }
        });

        // This style is fixed, with no config lookup, unlike the mode-based choice in the other
        // picker.
        titleBar.setVisibility(View.GONE);
        tv_confirm2.setVisibility(View.VISIBLE);
        containertitle_bar.setVisibility(View.VISIBLE);

        root.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimplePickerV2.this.onConfirm();
            }
        });
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SimplePickerV2.this.dismiss();
            }
        });

        // The middle frame must be a FrameLayout, and it receives the wheel container.
        FrameLayout contentContainer = (FrameLayout) root.findViewById(R.id.time_picker);
        contentContainer.addView(pickerContainer);

    }

    /**
     * The selection listeners are notified before the popup closes.
     */
    private void onConfirm() {
        getSelectedItems();
        dismiss();
    }
}
