/*
 * Deprecated component for the riding-education panel. It builds a RideNewEducationInfoView, picks
 * a presenter by page ID and business type, then registers that presenter as the view's click
 * listener. Only page 1010 gets a presenter: bike and ofo use HTWNewEducationInfoPresenter, and
 * ebike uses BHNewEducationInfoPresenter.
 */
package com.didi.ride.component.neweducationinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.neweducationinfo.presenter.AbsNewEducationInfoPresenter;
import com.didi.ride.component.neweducationinfo.presenter.BHNewEducationInfoPresenter;
import com.didi.ride.component.neweducationinfo.presenter.HTWNewEducationInfoPresenter;
import com.didi.ride.component.neweducationinfo.view.INewEducationInfoView;
import com.didi.ride.component.neweducationinfo.view.RideNewEducationInfoView;

@Deprecated
public class RideNewEducationInfoComponent extends BaseComponent<INewEducationInfoView, AbsNewEducationInfoPresenter> {

    @Override
    protected INewEducationInfoView onCreateView(ComponentParams param, ViewGroup parent) {
        return new RideNewEducationInfoView(param.bizCtx.getContext(), parent);
    }

    @Override
    protected void bind(ComponentParams param, INewEducationInfoView logicView, AbsNewEducationInfoPresenter presenter) {
        // The presenter can be null here for other pages or types. The view's click handlers check
        // mListener for null, so taps are then ignored.
        logicView.setEducationInfoViewListener(presenter);
    }

    @Override
    protected AbsNewEducationInfoPresenter onCreatePresenter(ComponentParams param) {
        // Any other pageID, or a business type other than the three listed, returns null. That
        // includes a missing extra, since equals called on a literal handles null.
        if (param.pageID == 1010) {
            String bizType = param.extras.getString("key_biz_type");
            if ("bike".equals(bizType) || "ofo".equals(bizType)) {
                return new HTWNewEducationInfoPresenter(param.bizCtx.getContext());
            } else if ("ebike".equals(bizType)) {
                return new BHNewEducationInfoPresenter(param.bizCtx.getContext());
            }
        }
        return null;
    }

}
