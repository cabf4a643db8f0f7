/*
 * Picks the end-service presenter by psid, giving the ebike product its return presenter and every
 * other product the ofo end-order presenter.
 */
package com.didi.bike.components.ofoendserviceentrance;

import com.didi.bike.components.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.bike.components.ofoendserviceentrance.presenter.impl.BHEndServiceEntrancePresenter;
import com.didi.bike.components.ofoendserviceentrance.presenter.impl.OfoEndServiceEntrancePresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public class OfoEndServiceEntranceComponent extends AbsEndServiceEntranceComponent{

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected AbsEndServiceEntrancePresenter createPresenter(ComponentParams params) {
        // Only the exact value "ebike" selects the BH presenter, which takes the whole business
        // context. Any other psid, including null, falls through to the ofo presenter.
        if ("ebike".equals(params.psid)) {
        	return new BHEndServiceEntrancePresenter(params.bizCtx);
        }
        return new OfoEndServiceEntrancePresenter(params.bizCtx.getContext());
    }
}
