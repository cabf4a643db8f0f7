/*
 * Concrete bicycle-info component whose presenter is an OfoBicycleInfoPresenter built from the
 * business context; it keeps the default view.
 */
package com.didi.bike.components.ofobicycleinfo;

import com.didi.bike.components.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;
import com.didi.bike.components.ofobicycleinfo.presenter.impl.OfoBicycleInfoPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

/**
 * Component of ofo bicycle info
 */
public class OfoBicycleInfoComponent extends AbsOfoBicycleInfoComponent {
    @Override
    protected IPresenter b(ComponentParams params) {
        // Same delegation as the parent's b, so any createPresenter override still takes effect.
        return createPresenter(params);
    }

    @Override
    protected AbsOfoBicycleInfoPresenter createPresenter(ComponentParams params) {
        return new OfoBicycleInfoPresenter(params.bizCtx.getContext());
    }
}
