/*
 * Contract shared by the dialog classes: an id, show, dismiss and update with a DialogInfo. It
 * also defines the action codes that DialogListener.onAction receives to tell which control was
 * pressed.
 */
package com.didi.onecar.base.dialog;

/**
 * 弹框接口
 */
public interface IDialog {
    int ACTION_NEGATIVE = 1;
    int ACTION_POSITIVE = 2;
    int ACTION_NEUTRAL = 3;
    int ACTION_CLOSE = 4;
    int ACTION_LIST_ITEM = 5;

    int getId();

    void show();

    boolean isShowing();

    void dismiss();

    boolean cancelable();

    void update(DialogInfo info);

    /**
     * 弹框list项的点击监听
     */
    interface DialogListItemClickListener {
        void onItemClick(int index);
    }

    /**
     * 点击事件监听
     */
    interface DialogListener {
        /**
         * 对话框点击事件
         *
         * @param action 弹框上具体的按钮的id
         */
        void onAction(int action);
    }
}
