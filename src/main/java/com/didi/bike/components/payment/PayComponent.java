/*
 * Builds the payment view and presenter for a bike payment component, accepting only the "ofo" and
 * "ebike" values of params.psid. For those two values the view factory defers to the parent; for
 * any other it traces "bike_sid_error" and returns null. The presenter factory wraps a concrete
 * NonTripUnifiedPaymetPresenter in a PresenterProxy and returns the proxy. The binding step
 * attaches the proxy's listener to the real view and then gives the view to the presenter,
 * skipping both when either is null.
 */
package com.didi.bike.components.payment;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.bike.components.payment.onecar.pay.AbsPayComponent;
import com.didi.bike.components.payment.onecar.pay.proxy.PresenterProxy;
import com.didi.bike.components.payment.onecar.pay.proxy.ViewProxy;
import com.didi.bike.components.payment.presenter.impl.BHPayPresenter;
import com.didi.bike.components.payment.presenter.impl.BikePayPresenter;
import com.didi.bike.components.payment.presenter.impl.OfoPayPresenter;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.unifiedPay.component.presenter.impl.NonTripUnifiedPaymetPresenter;
import com.didi.unifiedPay.component.view.IPayView;

public class PayComponent extends AbsPayComponent {

    @Override
    protected ViewProxy onCreateView(ComponentParams params, ViewGroup container) {
        String SID = params.psid;
        // The constant is on the left of each equals, so a null psid takes the else branch instead
        // of throwing.
        if ("ofo".equals(SID) || "ebike".equals(SID)) {
            return super.onCreateView(params, container);
        } else {
            BikeTrace.OTHERS.trace("bike_sid_error", SID);
            return null;
        }
    }

    @Override
    protected ViewProxy b(ComponentParams params, ViewGroup container) {
        // Delegates to the view factory above, so an unsupported SID also yields a null view
        // here.
        return onCreateView(params, container);
    }

    @Override
    protected void a(ComponentParams params, ViewProxy v, IPresenter p) {
        // Both factories return null for an unsupported psid, so either argument can be null here.
        if (v != null && p != null) {
            IPayView view = v.getRealView();
            String SID = params.psid;
            if ("ofo".equals(SID) || "ebike".equals(SID)) {
                bindListener((PresenterProxy)p, view);
            }
            p.setIView(v);
        }
    }

    @Override
    protected IPresenter b(ComponentParams params) {
        Context ctx = params.bizCtx.getContext();
        String SID = params.psid;
        Fragment fragment = params.getFragment();
        PresenterProxy pp = new PresenterProxy(ctx, SID);
        NonTripUnifiedPaymetPresenter payPresenter;
        if ("ofo".equals(SID)) {
            // For "ofo" the presenter depends on HTWBizUtil.isHTWBiz(params.extras): true selects
            // BikePayPresenter, false selects OfoPayPresenter.
            if (HTWBizUtil.isHTWBiz(params.extras)) {
                payPresenter = new BikePayPresenter(ctx, fragment.getFragmentManager(), SID, pp);
            } else {
                payPresenter = new OfoPayPresenter(ctx, fragment.getFragmentManager(), SID, pp);
            }
        } else if ("ebike".equals(SID)) {
            // "ebike" always gets BHPayPresenter; the isHTWBiz check applies only to "ofo".
            payPresenter = new BHPayPresenter(ctx, fragment.getFragmentManager(), SID, pp);
        } else {
            // The proxy built above is dropped, and no presenter exists for this psid.
            return null;
        }
        // The concrete presenter is stored in the proxy, and callers only ever see the proxy.
        pp.a(payPresenter);
        return pp;
    }

    private void bindListener(PresenterProxy p, IPayView view) {
        // The view's listener comes from the proxy's h(), so view events reach the proxy rather
        // than the concrete presenter.
        view.setListener(p.h());
    }
}
