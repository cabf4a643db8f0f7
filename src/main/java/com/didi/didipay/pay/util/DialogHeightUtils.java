package com.didi.didipay.pay.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.didipay.R;

public class DialogHeightUtils {

    /**
     * 获取 Dialog 的高度
     *
     * @param context    上下文
     * @param heightMode 高度模式：2=签名高度, 其他=普通高度
     * @return Dialog 的高度
     */
    public static int getDialogHeight(Context context, int heightMode) {
        // Only mode 2 selects the sign height. Every other value, including 1, gets the normal
        // height.
        if (heightMode == 2) {
            return context.getResources().getDimensionPixelSize(R.dimen.didipay_dialog_height_sign);
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.didipay_dialog_height_normal);
        }
    }

    /**
     * 应用 Dialog 高度到指定视图（从 PreferencesUtil 读取 heightMode）
     *
     * @param targetView 目标视图
     */
    public static void applyDialogHeight(View targetView) {
        // The mode is read from PreferencesUtil. Mode 1 leaves the view's layout height untouched.
        int heightMode = PreferencesUtil.getInstance(targetView.getContext()).getHeightMode();

        // 模式1：不设置固定高度
        if (heightMode == 1) {
            return;
        }

        // 固定高度模式
        int height = getDialogHeight(targetView.getContext(), heightMode);
        // The view must sit in a LinearLayout. Any other LayoutParams type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        layoutParams.height = height;
        targetView.setLayoutParams(layoutParams);
    }

    /**
     * 应用 Dialog 高度到指定视图（自定义 heightMode）
     *
     * @param targetView 目标视图
     * @param heightMode 高度模式：2=签名高度, 其他=普通高度
     */
    public static void applyDialogHeight(View targetView, int heightMode) {
        // Unlike the overload above, there is no mode-1 skip here. Mode 1 gets the normal height.
        int height = getDialogHeight(targetView.getContext(), heightMode);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        layoutParams.height = height;
        targetView.setLayoutParams(layoutParams);
    }
}
