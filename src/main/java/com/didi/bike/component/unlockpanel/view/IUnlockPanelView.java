/*
 * Contract for an unlock panel that shows three states (unlocking, succeeded, failed), each fed a
 * RidePanelModel, plus setters for the function text and an action button.
 */
package com.didi.bike.component.unlockpanel.view;

import android.view.View;

import com.didi.onecar.base.IView;
import com.quavinex.blackhorse.data.unlockpanel.RidePanelModel;

public interface IUnlockPanelView extends IView {
    //展示开锁面板
    void showUnlocking(RidePanelModel data);

    // 展示开锁成功
    void showSucceeded(RidePanelModel data);

    // 展示开锁失败
    void showFailed(RidePanelModel data);

    // 设置功能展示文案
    void setFunctionText(String functionText);

    //设置按钮文案
    void setActionButton(String btnName, View.OnClickListener listener);

    //设置按钮是否可点
    void setButtonEnabled(boolean enable);
}
