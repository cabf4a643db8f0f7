/*
 * View contract for the unlock panel: three phase methods each take the presenter's
 * RidePanelModel, plus a company entry with a click listener and a loading toggle.
 */
package com.didi.ride.en.component.unlockpanel;

import android.view.View;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.unlockpanel.RidePanelModel;

public interface UnlockPanelView extends ComponentView {

    void showUnlocking(RidePanelModel model);

    void showUnlockSuccess(RidePanelModel model);

    void showUnlockFail(RidePanelModel model);

    void setCompanyEntry(String companyName, View.OnClickListener listener);

    void setLoading(boolean loading);
}
