/*
 * Declares what an unlock panel view must offer: the unlocking, success and failure states, the
 * company and repair-report links, and the listeners for the failure buttons. Failure can be shown
 * from a panel model or from a fail model carrying its own text, image and buttons.
 */
package com.didi.ride.component.unlockpanel;

import android.view.View;

import com.didi.onecar.base.IView;
import com.didi.ride.component.unlockpanel.model.RideUnlockFailModel;

public interface IUnlockPanelView extends IView {

    void updateContextDesc(String desc);

    void enableBluetoothView(boolean support);

    void setCompanyName(String name, View.OnClickListener onClickListener);

    void setRepairReport(View.OnClickListener onClickListener, boolean showFailReport);

    void showUnlocking(RidePanelModel model);

    void showUnlockSuccess(RidePanelModel model);

    void showUnlockFail(RidePanelModel model);

    void showUnlockFail(RideUnlockFailModel model);

    void setFailListeners(View.OnClickListener changePlaceListener, View.OnClickListener changeVehicleListener);
}
