package com.didi.onecar.base;

import com.didi.onecar.base.dialog.DialogInfo;

/**
 * Page-level view: owns dialogs, title, back button and toasts for the components below it.
 */
public interface IGroupView extends IView {

    /**
     * 展示Dialog
     */
    void showDialog(DialogInfo dialogInfo);

    /**
     * 关闭Dialog
     */
    void dismissDialog(int id);

    /**
     * Dialog是否正在展示
     */
    boolean isDialogShowing();

    /**
     * 当Dialog某个按钮点击时
     *
     * @param dialogId Dialog ID
     * @param action   Dialog Action
     */
    void onDialogClicked(int dialogId, int action);

    /**
     * 标题栏展示
     */
    void setTitle(String title);

    /**
     * 显示返回按钮
     */
    void setBackVisible(boolean visible);

    /**
     * 显示Toast
     */
    void showToast(ToastHandler.ToastInfo toastInfo);

}
