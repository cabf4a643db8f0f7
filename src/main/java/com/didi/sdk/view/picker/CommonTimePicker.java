/*
 * Wraps TimePicker's wheels in a popup with a title bar above and a confirm bar below, both set as
 * top and bottom views before the parent's initViews adds them. The bottom layout and its binding
 * go through getBottomLayoutId and bindBottomView, so subclasses can swap the confirm bar. The
 * title, subtitle, confirm text and backgrounds are held in fields and applied during initViews.
 * Confirm reports the selection through getSelectedItems and then dismisses; close dismisses and
 * then calls closeListener.
 */
package com.didi.sdk.view.picker;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringUtils;

/**
 * 通用时间选择弹窗
 */
public class CommonTimePicker extends TimePicker {

    private OnCloseListener closeListener;

    // hold the value of custom background before container has been initialized
    private Drawable pendingBackground;

    /**
     * These are protected so that subclasses can read and update the confirm view, its text and
     * its user-set background.
     */
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView confirmView;
    protected String titleText;
    protected String subtitleText;
    protected String confirmText;
    protected Drawable confirmBackground;
    /**
     * This is applied to the title view at the end of initViews, after the title text.
     */
    private int maxTitleLines = 1;

    @Override
    protected void initViews() {
        final View view1 = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_titlebar, null);
        setTopView(view1);

        // A subclass layout must contain R.id.tv_dialog_confirm, because bindBottomView looks it
        // up without a null check.
        final View view2 = LayoutInflater.from(getContext()).inflate(getBottomLayoutId(), null);
        setBottomView(view2);

        titleView = (TextView) view1.findViewById(R.id.tv_dialog_title);
        subtitleView = (TextView) view1.findViewById(R.id.tv_dialog_subtitle);
        view1.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        // The bottom view is bound before super.initViews, so the confirm view and its background
        // are ready when the bars are placed.
        bindBottomView(view2);

        // When no confirm text was given, the string resource is stored into the field, so later
        // reads of confirmText get this default too.
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = getString(R.string.confirm);
        }
        updateConfirmText();

        super.initViews();

        // The background is replayed after super.initViews, once rootView can take it.
        setCustomBackground(pendingBackground);

        updateTitle();
        updateSubtitle();
        updateTitleMaxLines();
    }

    /**
     * 设置确定按钮背景
     *
     * @param background 背景
     */
    public void setConfirmBackground(final Drawable background) {
        confirmBackground = background;
        // A null background is stored but leaves the button's current background unchanged.
        if (confirmView != null && background != null) {
            confirmView.setBackgroundDrawable(background);
        }
    }

    /**
     * 设置弹窗根布局的背景，仅在 API 16 及以上生效。
     *
     * @param drawable 背景
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setCustomBackground(final Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pendingBackground = drawable;
            if (rootView != null && pendingBackground != null) {
                rootView.setBackground(pendingBackground);
            }
        }
    }

    private void updateTitleMaxLines() {
        if (titleView != null) {
            titleView.setMaxLines(maxTitleLines);
        }
    }

    private void updateTitle() {
        if (titleView != null && !StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    private void updateSubtitle() {
        if (subtitleView != null) {
            if (!StringUtils.isEmpty(subtitleText)) {
                subtitleView.setText(subtitleText);
            } else {
                // An empty subtitle hides the view, and nothing here shows it again.
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    private void updateConfirmText() {
        if (confirmView != null && !StringUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
    }

    /**
     * 获取底部区域的布局
     *
     * @return R.layout
     */
    protected int getBottomLayoutId() {
        return R.layout.v_unified_popup_bottom;
    }

    protected void bindBottomView(final View view) {
        // A null view skips binding entirely, and confirmView then stays null.
        if (view != null) {
            confirmView = (TextView) view.findViewById(R.id.tv_dialog_confirm);
            // This applies any background that was set before the bottom view existed.
            setConfirmBackground(confirmBackground);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    getSelectedItems();
                    dismiss();
                }
            });
        }
    }
}
