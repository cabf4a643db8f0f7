/*
 * Common contract that the package's dialogs implement; ActionCallback receives an action code and
 * DismissCallback receives a dialog type.
 */
package com.didi.onecar.base.dialog;

public interface DialogController {

    void show();

    boolean isShowing();

    void dismiss();

    int getType();

    /**
     * 是否可被外部（返回按键、触碰外部区域）取消
     */
    boolean isCancelable();

    /**
     * 业务方动态修改弹框的info
     */
    void update(DialogInfo info);

    interface ActionCallback {
        void onAction(int which);
    }

    interface DismissCallback{
        void onDismissed(int type);
    }
}
