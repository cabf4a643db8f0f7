/*
 * Shared base for riding-education presenters that drive a StyleContract view. It supplies tracing
 * helpers that subclasses call when an education dialog is shown or clicked. Each helper sends
 * nothing when given a null argument. The click event records the button's action and name
 * alongside the info's edu type.
 */
package com.didi.ride.component.styleview.ridingedu;

import android.content.Context;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideLockFailedInfo;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.component.styleview.view.StyleContract;

public abstract class AbsRideRidingEduPresenter extends BaseComponentPresenter<StyleContract> {

    public AbsRideRidingEduPresenter(Context context) {
        super(context);
    }

    protected void trackEduShow(RideLockFailedInfo info) {
        if (info == null) {
            return;
        }

        RideTrace.createEvent("qj_didi_riding_popup_edu_sw")
                .putInt("edu_type", info.eduType)
                .send();
    }

    protected void trackEduClick(RideLockFailedInfo info, RideReadyLockButton button) {
        if (info == null || button == null) {
            return;
        }

        RideTrace.createEvent("qj_didi_riding_popup_edu_ck")
                .putInt("edu_type", info.eduType)
                .putInt("action", button.action)
                .putString("button_name", button.name)
                .send();
    }
}
