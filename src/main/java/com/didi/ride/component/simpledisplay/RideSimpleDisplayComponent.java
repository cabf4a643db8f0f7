/*
 * Builds the simple-display view and presenter for a ride page, choosing classes from the
 * key_biz_type extra and the page ID. For bike, page 1010 gets a pre-finish or on-service hint
 * view, and the presenter is always the generic SimpleDisplayPresenter. For ebike, pages 1010 and
 * 1005 get matching BH view and presenter pairs. The a override casts both to the base types and
 * passes them to bindView.
 */
package com.didi.ride.component.simpledisplay;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.component.simpledisplay.presenter.BHRiddingDisplayPresenter;
import com.didi.ride.component.simpledisplay.presenter.BHUnlockGuidePresenter;
import com.didi.ride.component.simpledisplay.presenter.SimpleDisplayPresenter;
import com.didi.ride.component.simpledisplay.view.SimpleDisplayView;
import com.didi.ride.component.simpledisplay.view.impl.BHOnServiceHintView;
import com.didi.ride.component.simpledisplay.view.impl.BHUnlockGuideView;
import com.didi.ride.component.simpledisplay.view.impl.OnServiceHintView;
import com.didi.ride.component.simpledisplay.view.impl.PreFinishView;

public class RideSimpleDisplayComponent<T> extends BaseComponent {

    @Override
    protected void a(ComponentParams params, IView view, IPresenter presenter) {
        bindView(params, (SimpleDisplayView) view, (SimpleDisplayPresenter) presenter);
    }

    @Override
    protected IPresenter b(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView b(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    protected SimpleDisplayView createView(ComponentParams params, ViewGroup container) {
        // Any biz type other than bike or ebike, including an absent key, yields a null view.
        String bizType = params.extras.getString("key_biz_type");
        if ("bike".equals(bizType)) {
            return createBikeView(params, container);
        } else if ("ebike".equals(bizType)) {
            return createEBikeView(params, container);
        }
        return null;
    }

    private SimpleDisplayView createBikeView(ComponentParams params, ViewGroup container) {
        if (params.pageID == 1010) {
            // Because of the extras null check and getBoolean's false default, the pre-finish view
            // appears only when key_prefinish is explicitly true; otherwise the on-service hint
            // view is used.
            if (params.extras != null && params.extras.getBoolean("key_prefinish")) {
                return new PreFinishView(params.bizCtx.getContext());
            }
            return new OnServiceHintView(params.bizCtx.getContext());
        }
        // Bike on any page other than 1010 gets no view, though createPresenter still returns a
        // SimpleDisplayPresenter for it.
        return null;
    }

    private SimpleDisplayView createEBikeView(ComponentParams params, ViewGroup container) {
        // Example: ebike with pageID 1005 gives BHUnlockGuideView here and BHUnlockGuidePresenter
        // in createEBikePresenter; any other page besides 1010 gives a null view.
        if (params.pageID == 1010) {
            return new BHOnServiceHintView(params.bizCtx.getContext());
        } else if (params.pageID == 1005) {
            return new BHUnlockGuideView(params.bizCtx.getContext());
        }
        return null;
    }

    protected SimpleDisplayPresenter createPresenter(ComponentParams params) {
        String bizType = params.extras.getString("key_biz_type");
        if ("bike".equals(bizType)) {
            return new SimpleDisplayPresenter(params.bizCtx.getContext());
        } else if ("ebike".equals(bizType)) {
            return createEBikePresenter(params);
        }
        return null;
    }

    private SimpleDisplayPresenter createEBikePresenter(ComponentParams params) {
        if (params.pageID == 1010) {
            return new BHRiddingDisplayPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 1005) {
            return new BHUnlockGuidePresenter(params.bizCtx.getContext());
        }

        // Unlike the view path, an ebike page other than 1010 or 1005 falls back to the generic
        // presenter rather than null.
        return new SimpleDisplayPresenter(params.bizCtx.getContext());
    }

    protected void bindView(ComponentParams params, SimpleDisplayView view, SimpleDisplayPresenter presenter) {
    }
}
