package com.didi.ride.component.endservice.view2;

import android.view.View;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.component.endservice.model.EndServiceButton;
import com.didi.ride.component.endservice.model.EndServiceInfo;

public interface EndServiceView extends ComponentView {

    void showLoading(String msg);

    void hideLoading();

    void showEndInfo(EndServiceInfo endServiceInfo);

    void setAction(BaseAction baseAction);

    /**
     * The actions passed to setAction and EndServiceInfo.action. A presenter overrides only the
     * callbacks it handles; the others do nothing.
     */
    abstract class BaseAction {

        /** A button of the popup was clicked; the view's tag holds the button's index. */
        public void onClick(View v, EndServiceButton button) {
        }

        /** A link of the popup was clicked. */
        public void doAction(String path) {
        }

        /** A check result arrived for the popup. */
        public void showCheckResult(RideReturnCheckResult result) {
        }
    }
}
