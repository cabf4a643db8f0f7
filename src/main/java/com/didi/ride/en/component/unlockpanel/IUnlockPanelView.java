/*
 * Contract for the unlock panel: the presenter moves it through unlocking, failure and success
 * states using a RidePanelModel, and can also set the banner text, the Bluetooth display and a
 * clickable company name.
 */
package com.didi.ride.en.component.unlockpanel;

import android.view.View;

import com.didi.onecar.base.IView;
import com.didi.ride.component.unlockpanel.RidePanelModel;

public interface IUnlockPanelView extends IView {

    /**
     * 显示开锁中view
     */
    void showUnlocking(RidePanelModel panelModel);

    /**
     * 显示开锁失败view
     */
    void showUnlockFail(RidePanelModel panelModel);

    void showUnlockSuccess(RidePanelModel panelModel);

    void changeBannerText(String text);

    void enableBluetoothView(boolean enable);

    void setCompanyName(String companyName, View.OnClickListener opLsn);
}
