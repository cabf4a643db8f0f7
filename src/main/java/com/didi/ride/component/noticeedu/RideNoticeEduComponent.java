/*
 * Supplies the rotating tip widget's view and presenter to the component base. Both are created
 * from the business context's Android context, and the presenter is held as the abstract
 * AbsRideNoticeEduPresenter type.
 */
package com.didi.ride.component.noticeedu;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.noticeedu.presenter.AbsRideNoticeEduPresenter;
import com.didi.ride.component.noticeedu.presenter.RideNoticeEduPresenter;
import com.didi.ride.component.noticeedu.view.IRideNoticeEduView;
import com.didi.ride.component.noticeedu.view.RideNoticeEduView;

public class RideNoticeEduComponent extends BaseComponent<IRideNoticeEduView, AbsRideNoticeEduPresenter> {
    /**
     * Empty, so registering the view's click listener does not happen here.
     */
    @Override
    protected void bind(ComponentParams params, IRideNoticeEduView view, AbsRideNoticeEduPresenter presenter) {

    }

    @Override
    protected IRideNoticeEduView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideNoticeEduView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsRideNoticeEduPresenter onCreatePresenter(ComponentParams params) {
        return new RideNoticeEduPresenter(params.bizCtx.getContext());
    }
}
