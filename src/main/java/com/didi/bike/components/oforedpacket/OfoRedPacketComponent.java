/*
 * Concrete red packet component that supplies an OfoRedPacketPresenter built from the context in
 * the component params, while the view comes from the base class default.
 */
package com.didi.bike.components.oforedpacket;

import com.didi.bike.components.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.bike.components.oforedpacket.presenter.impl.OfoRedPacketPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoRedPacketComponent extends AbsOfoRedPacketComponent {
    /**
     * Returns createPresenter(params), as the base class does.
     */
    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected AbsOfoRedPacketPresenter createPresenter(ComponentParams params) {
        return new OfoRedPacketPresenter(params.bizCtx.getContext());
    }
}
