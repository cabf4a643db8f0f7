/*
 * Builds a popup picker with a title bar above the wheels and a confirm bar below them. Both bars
 * are inflated and handed to FreePicker before the parent's initViews, which is what places them.
 * The public setters only store values while the views do not exist yet, and initViews replays
 * every stored value once the views are found. A custom view, when given, takes the middle area in
 * place of the picker wheels. Confirm reports the selection through getSelectedItems and then
 * dismisses; close dismisses and then calls closeListener.
 */
package com.didi.sdk.view.picker;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringUtils;

/**
 * 通用简单弹窗
 * <p>
 * 1、标题、副标题、链接、确定文案、确定按钮背景、确定按钮是否可点、关闭按钮点击回调
 *
 * 2、自定义区域 —— 中间区域提供一个可扩展的容器，设置自定义view后替换选择器显示
 *
 * 3、弹窗根布局背景
 */

public class CommonSimplePicker extends FreePicker {


    /**
     * These values are kept in fields so callers may set them before the views are inflated;
     * initViews copies them onto the views.
     */
    private String titleText;
    private String subtitleText;
    private String linkText;
    //链接文案点击事件
    private View.OnClickListener linkClickListener;
    private String confirmText;
    private Drawable confirmBackground;
    /**
     * Defaults to true, so the confirm button takes clicks unless a caller turns it off.
     */
    private boolean confirmClickable = true;
    private OnCloseListener closeListener;

    /**
     * These stay null until initViews finds them, and each setter checks them to decide whether to
     * apply a value now or only store it.
     */
    private TextView titleView;
    private TextView subtitleView;
    private TextView linkView;
    private TextView confirmView;

    /**
     * These hold a custom view and a background that were set before customContainer and rootView
     * could take them.
     */
    private View pendingCustomView;
    private Drawable pendingBackground;
    private ViewGroup customContainer;


    @Override
    protected int getLayoutId() {
        return R.layout.common_simple_picker;
    }

    @Override
    protected void initViews() {
        // The top and bottom views must be set before super.initViews runs, because FreePicker
        // adds them to their containers only if they are already present.
        final View view1 = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_titlebar, null);
        setTopView(view1);

        final View view2 = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_bottom, null);
        setBottomView(view2);

        titleView = (TextView) view1.findViewById(R.id.tv_dialog_title);
        subtitleView = (TextView) view1.findViewById(R.id.tv_dialog_subtitle);
        linkView = (TextView) view1.findViewById(R.id.tv_dialog_title_2);
        confirmView = (TextView) view2.findViewById(R.id.tv_dialog_confirm);

        // The custom area comes from the layout given by getLayoutId, so that layout must contain
        // R.id.custom_view.
        customContainer = (ViewGroup) rootView.findViewById(R.id.custom_view);

        view1.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before onClose runs, and the callback is skipped when no
                // listener was given.
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The returned list is ignored here; the call is made because it notifies the
                // selection listeners before the popup closes.
                getSelectedItems();
                dismiss();
            }
        });

        // This must come after the bar views are set, and before the replay below, because
        // setCustomView toggles pickerContainer.
        super.initViews();

        // The stored values are replayed now that the views exist.
        updateTitle();
        setLinkText(linkText, linkClickListener);
        updateSubtitle();
        updateConfirmText();
        setConfirmBackground(confirmBackground);
        setConfirmClickable(confirmClickable);
        // When no custom view was stored, this null call hides the custom container and shows the
        // picker wheels.
        setCustomView(pendingCustomView);
        setCustomBackground(pendingBackground);
    }

    private void updateTitle() {
        // A null or empty title leaves the text that the layout already shows.
        if (titleView != null && !StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    /**
     * 设置链接文本与点击事件
     * @param text 链接文本
     * @param clickListener 点击事件回调
     */
    public void setLinkText(final String text, final View.OnClickListener clickListener) {
        this.linkText = text;
        this.linkClickListener = clickListener;
        // The fields are always updated, but the view changes only when the text is non-empty, so
        // an empty text keeps the earlier text and listener on screen.
        if (linkView != null && !StringUtils.isEmpty(this.linkText)) {
            linkView.setText(this.linkText);
            linkView.setOnClickListener(this.linkClickListener);
        }
    }

    private void updateSubtitle() {
        if (subtitleView != null) {
            if (!StringUtils.isEmpty(subtitleText)) {
                subtitleView.setText(subtitleText);
            } else {
                // An empty subtitle hides the view, and no branch here makes it visible again.
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    private void updateConfirmText() {
        if (confirmView != null && !StringUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
    }

    public void setConfirmClickable(boolean clickable) {
        confirmClickable = clickable;
        if (confirmView != null) {
            confirmView.setClickable(confirmClickable);
        }
    }

    public void setConfirmBackground(final Drawable background) {
        confirmBackground = background;
        // A null background is stored but leaves the current background unchanged.
        if (confirmView != null && background != null) {
            confirmView.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The custom view is detached from its container when the view hierarchy is torn down.
        customContainer.removeAllViews();
    }

    /**
     * 设置弹窗根布局的背景，仅在 API 16 及以上生效。
     * @param drawable 背景
     * */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setCustomBackground(final Drawable drawable) {
        // Below API 16 the drawable is neither stored nor applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pendingBackground = drawable;
            if (rootView != null && pendingBackground != null) {
                rootView.setBackground(pendingBackground);
            }
        }

    }

    /**
     * 添加个性化自定义view
     * @param view view
     */
    public void setCustomView(View view) {
        // Before initViews the view is only stored; initViews calls this method again to place it.
        if (customContainer == null) {
            pendingCustomView = view;
            return;
        }

        // The container is cleared first, so it holds at most one custom view.
        customContainer.removeAllViews();
        if (view != null) {
            //如果存在个性化自定义view，隐藏中间的选择器
            customContainer.addView(view);
            customContainer.setVisibility(View.VISIBLE);
            pickerContainer.setVisibility(View.GONE);
        } else {
            customContainer.setVisibility(View.GONE);
            pickerContainer.setVisibility(View.VISIBLE);
        }
    }
}
