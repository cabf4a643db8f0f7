/*
 * Ride-info component that picks its presenter from the business type string in params.b. An ofo
 * type gets a bike or plain ofo presenter. An ebike type gets the BH presenter, and any other type
 * gets none.
 */
package com.didi.ride.component.oforideinfo;

import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.BHRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.BikeRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.OfoRideInfoPresenter;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoRideInfoComponent extends com.didi.bike.components.oforideinfo.AbsOfoRideInfoComponent {

    @Override
    protected IPresenter b(ComponentParams params) {
        return createPresenter(params);
    }

    protected AbsOfoRideInfoPresenter createPresenter(ComponentParams params) {
        // The literal-first equals calls mean a null type falls through to the null return instead
        // of throwing.
        String bizType = params.b;
        if ("ofo".equals(bizType)) {
            // Within "ofo", HTWBizUtil.a on params.extras picks the bike presenter over the plain ofo
            // presenter.
            if (HTWBizUtil.a(params.extras)) {
                return new BikeRideInfoPresenter(params.b());
            }
            return new OfoRideInfoPresenter(params.b());
        } else if ("ebike".equals(bizType)) {
            return new BHRideInfoPresenter(params.b());
        }
        // Any business type other than ofo or ebike, including null, gives b a null presenter.
        return null;
    }
}
