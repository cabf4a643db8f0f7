/*
 * Builds the temporary-lock intercept dialog for a ride page. When the extras' "key_biz_type" is
 * "ebike", onCreateView and onCreatePresenter return a RideInterceptView and a
 * RideTempLockInterceptPresenter; for any other type both return null. bind casts both objects and
 * forwards them to attachViewAndPresenter, which is empty here.
 */
package com.didi.ride.component.intercept;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.component.intercept.presenter.AbsRideInterceptPresenter;
import com.didi.ride.component.intercept.presenter.RideTempLockInterceptPresenter;
import com.didi.ride.component.intercept.view.IRideInterceptView;
import com.didi.ride.component.intercept.view.RideInterceptView;

public class RideTempLockInterceptComp extends BaseComponent {

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup parent) {
        return createInterceptView(params, parent);
    }

    @Override
    protected void bind(ComponentParams params, IView view, IPresenter presenter) {
        attachViewAndPresenter(params, (IRideInterceptView) view, (AbsRideInterceptPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    protected IRideInterceptView createInterceptView(ComponentParams params, ViewGroup parent) {
        // The biz type is checked again in each factory with the same key and value, so for a
        // given params the view and the presenter are either both created or both null.
        if ("ebike".equals(params.extras.getString("key_biz_type"))) {
            return new RideInterceptView(params.bizCtx.getContext(), parent);
        }
        return null;
    }

    protected AbsRideInterceptPresenter createPresenter(ComponentParams params) {
        if ("ebike".equals(params.extras.getString("key_biz_type"))) {
            return new RideTempLockInterceptPresenter(params.bizCtx.getContext());
        }
        return null;
    }

    /**
     * Does nothing here; bind calls it with the view and presenter already cast, so a subclass can
     * override it to wire them together.
     */
    protected void attachViewAndPresenter(ComponentParams params, IRideInterceptView view, AbsRideInterceptPresenter presenter) {
    }
}
