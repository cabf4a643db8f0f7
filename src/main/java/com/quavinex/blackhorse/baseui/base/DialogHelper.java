package com.quavinex.blackhorse.baseui.base;

import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;

/**
 * Every show method returns a DialogInterface handle; keep it to pass to isShown and dismiss
 * later.
 */
public interface DialogHelper {
    /**
     * 弹窗
     */
    DialogInterface showDialog(DialogInfo info);

    /**
     * 底边栏弹窗
     */
    DialogInterface showBottomDialog(DialogViewProvider dialogProvider);

    /**
     * 弹窗
     */
    DialogInterface showDialog(DialogViewProvider provider);

    /**
     * 加载中弹窗
     *
     * @param messageResId 文案资源id
     */
    DialogInterface showLoading(int messageResId);

    /**
     * 加载中弹窗
     *
     * @param messageResId 文案资源id
     * @param cancelable   是否可响应手势操作
     */
    DialogInterface showLoading(int messageResId, boolean cancelable);

    /**
     * 加载中弹窗
     *
     * @param message 文案
     */
    DialogInterface showLoading(CharSequence message);

    /**
     * 加载中弹窗
     *
     * @param message    文案
     * @param cancelable 是否可响应手势操作
     */
    DialogInterface showLoading(CharSequence message, boolean cancelable);

    /**
     * 是否显示
     *
     * @return 是否显示
     */
    boolean isShown(DialogInterface dialogInterface);

    /**
     * 隐藏
     */
    void dismiss(DialogInterface dialogInterface);

    /**
     * 显示文字
     *
     * @param messageResId 文字资源id
     */
    void showToast(int messageResId);

    /**
     * 显示文字
     *
     * @param message 文字
     */
    void showToast(CharSequence message);

    /**
     * 显示通知
     *
     * @param message 文字
     */
    void showNoticeToast(CharSequence message);

    /**
     * 显示通知
     *
     * @param messageResId 文字资源id
     */
    void showNoticeToast(int messageResId);
}
