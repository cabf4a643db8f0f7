/*
 * Builds the temporary-lock-check view and presenter according to the "key_biz_type" extra. Only
 * "ebike" produces RideTempLockCheckView and RideBHTempLockCheckPresenter; any other or missing
 * type yields null for both. onBind casts both to their specific types and passes them to
 * attachViewAndPresenter, which does nothing here.
 */
package com.didi.ride.component.templockcheck;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.component.templockcheck.presenter.AbsRideTempLockCheckPresenter;
import com.didi.ride.component.templockcheck.presenter.RideBHTempLockCheckPresenter;
import com.didi.ride.component.templockcheck.view.IRideTempLockCheckView;
import com.didi.ride.component.templockcheck.view.RideTempLockCheckView;

/**
 * The protected create and attach methods can be overridden by subclasses to supply other views
 * and presenters.
 */
public class RideTempLockCheckComponent extends BaseComponent {

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    protected IRideTempLockCheckView createView(ComponentParams params, ViewGroup container) {
        String bizType = params.extras.getString("key_biz_type");
        // Calling equals on the constant makes a null or absent biz type simply return null
        // instead of throwing.
        if ("ebike".equals(bizType)) {
            return new RideTempLockCheckView(params.bizCtx.getContext(), container);
        }
        return null;
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    protected AbsRideTempLockCheckPresenter createPresenter(ComponentParams params) {
        String bizType = params.extras.getString("key_biz_type");
        if ("ebike".equals(bizType)) {
            return new RideBHTempLockCheckPresenter(params.bizCtx.getContext());
        }
        return null;
    }

    @Override
    protected void onBind(ComponentParams params, IView view, IPresenter presenter) {
        // The casts assume the objects came from createView and createPresenter; a null passes the
        // cast unchanged.
        attachViewAndPresenter(params, (IRideTempLockCheckView) view, (AbsRideTempLockCheckPresenter) presenter);
    }

    protected void attachViewAndPresenter(ComponentParams params, IRideTempLockCheckView view,
            AbsRideTempLockCheckPresenter presenter) {

    }
}
