/*
 * Picks the presenter for the pay entrance by the host's product id. View creation and listener
 * wiring are left to the abstract base, which casts this presenter to AbsPayEntrancePresenter when
 * binding.
 */
package com.didi.bike.components.payentrance;

import com.didi.bike.components.payentrance.onecar.AbsPayEntranceComponent;
import com.didi.bike.components.payentrance.onecar.presenter.AbsPayEntrancePresenter;
import com.didi.bike.components.payentrance.presenter.impl.BHOutPayEntrancePresenter;
import com.didi.bike.components.payentrance.presenter.impl.BikeOutPayEntrancePresenter;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;

public class PayEntranceComponent extends AbsPayEntranceComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    /**
     * Returns null for any product id other than "ofo" or "ebike". A null id also returns null,
     * because equals is called on the literal.
     */
    protected AbsPayEntrancePresenter createPresenter(ComponentHost host) {
        String productId = host.productId;
        if ("ofo".equals(productId)) {
            return new BikeOutPayEntrancePresenter(productId, host.businessContext);
        } else if ("ebike".equals(productId)) {
            return new BHOutPayEntrancePresenter(productId, host.businessContext);
        }
        return null;
    }
}
