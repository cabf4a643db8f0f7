/*
 * Concrete red-packet component: its presenter is an OfoRedPacketPresenter built from the business
 * context's Context, and its view is the base class default OfoRedPacketView.
 */
package com.didi.ride.component.oforedpacket;

import com.didi.bike.components.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.bike.components.oforedpacket.presenter.impl.OfoRedPacketPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoRedPacketComponent extends AbsOfoRedPacketComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected AbsOfoRedPacketPresenter createPresenter(ComponentParams params) {
        return new OfoRedPacketPresenter(params.bizCtx.getContext());
    }

}
