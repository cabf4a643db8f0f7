/*
 * Display contract that the code input presenter drives: a failure popup shown with a message or
 * hidden, the list of code options, and whether the confirm button is enabled.
 */
package com.didi.ride.component.codeinput.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.codeinput.model.CodeOption;

import java.util.List;

public interface RideCodeInputView extends ComponentView {

    /**
     * 显示锁码失败的提示框
     *
     * @param message 失败的提示
     */
    void showFailurePopup(CharSequence message);

    /**
     * 隐藏锁码失败的提示框
     */
    void hideFailurePopup();

    /**
     * 显示输入锁码的选项
     */
    void showCodeOptions(List<CodeOption> options);

    /**
     * 设置确认按钮是否可以点击
     *
     * @param enable 是否可以点击
     */
    void setConfirmEnabled(boolean enable);
}
