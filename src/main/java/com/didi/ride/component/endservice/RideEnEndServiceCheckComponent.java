/*
 * Picks the end-of-ride check view and presenter from the "key_biz_type" extra. For "bike" or
 * "ofo" with RideBizUtil.isCloseLockUseAppFromOrder() true, it pairs RideNewEnEndServiceCheckView
 * with RideSLNewEndServiceCheckPresenter. For "bike" or "ofo" without that flag it uses
 * RideEnEndServiceCheckView with HTEndServiceCheckPresenter, and for "ebike" it uses
 * RideEnEndServiceCheckView with BHEndServiceCheckPresenter. bind adds no wiring of its own.
 */
package com.didi.ride.component.endservice;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.component.endservice.newpresenter.RideSLNewEndServiceCheckPresenter;
import com.didi.ride.component.endservice.newview.RideNewEnEndServiceCheckView;
import com.didi.ride.component.endservice.presenter.BHEndServiceCheckPresenter;
import com.didi.ride.component.endservice.presenter.HTEndServiceCheckPresenter;
import com.didi.ride.component.endservice.view.RideEnEndServiceCheckView;
import com.didi.ride.util.RideBizUtil;

/**
 * 结束行程检查
 */
public class RideEnEndServiceCheckComponent extends BaseComponent<IView, IPresenter<IView>> {

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        String fence = params.extras.getString("key_biz_type");
        IView view;
        // This condition must stay in step with onCreatePresenter so the new view is paired only
        // with the new presenter. Each method queries isCloseLockUseAppFromOrder separately.
        if (("bike".equals(fence) || "ofo".equals(fence)) && RideBizUtil.isCloseLockUseAppFromOrder()) {
            view = new RideNewEnEndServiceCheckView(params.bizCtx.getContext(), container);
        } else {
            view = new RideEnEndServiceCheckView(params.bizCtx.getContext(), container);
        }
        return view;
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        String fence = params.extras.getString("key_biz_type");
        // Any value other than "bike", "ofo" or "ebike", including a missing extra, leaves this
        // null, while onCreateView still returns a RideEnEndServiceCheckView.
        IPresenter presenter = null;
        if ("bike".equals(fence) || "ofo".equals(fence)) {
            if (RideBizUtil.isCloseLockUseAppFromOrder()) {
                presenter = new RideSLNewEndServiceCheckPresenter(params.bizCtx.getContext());
            } else {
                presenter = new HTEndServiceCheckPresenter(params.bizCtx.getContext());
            }
        } else if ("ebike".equals(fence)) {
            presenter = new BHEndServiceCheckPresenter(params.bizCtx.getContext());
        }
        return presenter;
    }

    @Override
    protected void bind(ComponentParams params, IView view, IPresenter logicPresenter) {

    }

}
