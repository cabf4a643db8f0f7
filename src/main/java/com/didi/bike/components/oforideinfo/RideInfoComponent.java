/*
 * Picks the ride-info presenter from the host's business type, and reuses the base component's
 * view creation and binding.
 */
package com.didi.bike.components.oforideinfo;

import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.BHRideInfoPresenter;
import com.didi.bike.components.oforideinfo.presenter.impl.BikeRideInfoPresenter;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;

public class RideInfoComponent extends AbsRideInfoComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    /**
     * Choice table: "ofo" with the HTW flag in host.extra gives BikeRideInfoPresenter, and "ebike"
     * gives BHRideInfoPresenter. Both are built with the host activity. Anything else, including
     * "ofo" without the flag, returns null.
     */
    protected AbsOfoRideInfoPresenter createPresenter(ComponentHost host) {
        String bizType = host.bizType;
        if ("ofo".equals(bizType)) {
            if (HtwHelper.isHtwFlag(host.extra)) {
                return new BikeRideInfoPresenter(host.getActivity());
            }
        } else if ("ebike".equals(bizType)) {
            return new BHRideInfoPresenter(host.getActivity());
        }

        return null;
    }
}
