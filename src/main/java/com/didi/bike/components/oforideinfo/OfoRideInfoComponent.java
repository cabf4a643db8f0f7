/*
 * Chooses the ride-info presenter from the product id in the params; the view comes from the base
 * class. Only "ofo" rides that HTWBizUtil accepts and all "ebike" rides get a presenter.
 */
package com.didi.bike.components.oforideinfo;

import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.BHRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.BikeRideInfoPresenter;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.ComponentParams;

public class OfoRideInfoComponent extends AbsOfoRideInfoComponent {
    @Override
    protected AbsOfoRideInfoPresenter onCreatePresenter(ComponentParams params) {
        // Stays null for any other psid, and also for "ofo" when the extras fail the HTW check. So
        // psid "ofo" with non-HTW extras returns null.
        AbsOfoRideInfoPresenter presenter = null;
        String psid = params.psid;
        if ("ofo".equals(psid)) {
            if (HTWBizUtil.isHTWBiz(params.extras)) {
                presenter = new BikeRideInfoPresenter(params.getActivity());
            }
        } else if ("ebike".equals(psid)) {
            presenter = new BHRideInfoPresenter(params.getActivity());
        }
        return presenter;
    }
}
