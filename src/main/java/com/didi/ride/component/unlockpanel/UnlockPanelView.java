/*
 * Contract between the unlock panel presenters and the panel view. It covers the unlocking,
 * success and failure screens (plain or detailed), click hooks for the failure buttons and report
 * entries, and a company info row.
 */
package com.didi.ride.component.unlockpanel;

import android.view.View;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.unlockpanel.model.UnlockPanelInfo;

public interface UnlockPanelView extends ComponentView {

    /** 显示正在开锁界面. */
    void showUnlocking2(RidePanelModel unlockingModel);

    /** 显示开锁成功界面. */
    void showUnlockSuccess(RidePanelModel successModel);

    /** 显示开锁失败界面. */
    void showUnlockFail(RidePanelModel failModel);

    void setButtonListeners(View.OnClickListener checkClickListener, View.OnClickListener scanClickListener);

    void showUnlockFailDetail(UnlockPanelInfo unlockPanelInfo);

    void setReportListener(View.OnClickListener clickListener, boolean elementFault);

    void showCompanyInfo(String content, View.OnClickListener clickListener);

    void setEducationVisible(boolean isVisible);
}
