/*
 * Subclasses must implement the three handlers; index tells which button was pressed, and
 * overriding interceptButtonClick consumes chosen indexes.
 */
package com.didi.ride.component.endservice.callback;

/**
 * 还车结果弹窗的点击回调：按钮（可先拦截）、内容、关闭
 */
public abstract class EndServiceCallback {

    /**
     * @return true 时拦截，不再回调 onButtonClick；默认不拦截
     */
    public boolean interceptButtonClick(int index) {
        return false;
    }

    public abstract void onButtonClick(int index);

    public abstract void onContentClick();

    public abstract void onClose();
}
