/*
 * Component that pairs an EBikeInfoViewImpl with a fee-info presenter chosen by page id. The
 * framework hooks onCreateView, onCreatePresenter and onBindViewWithPresenter hand off to the
 * overridable createView, createPresenter and bindView. Binding registers the presenter as the
 * view's fee-click listener.
 */
package com.didi.ride.component.ebikeinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.ebikeinfo.presenter.AbsRideEBikeInfoPresenter;
import com.didi.ride.component.ebikeinfo.presenter.RideBookEBikeInfoPresenter;
import com.didi.ride.component.ebikeinfo.presenter.RideBookingEBikeInfoPresenter;
import com.didi.ride.component.ebikeinfo.presenter.RideShowVehiclesInfoPresenter;
import com.didi.ride.component.ebikeinfo.view.EBikeInfoView;
import com.didi.ride.component.ebikeinfo.view.EBikeInfoViewImpl;

public class EBikeInfoComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup root) {
        return createView(host, root);
    }

    @Override
    protected void onBindViewWithPresenter(ComponentHost context, ComponentView presentView, IPresenter interactor) {
        // The casts assume the view came from createView and the presenter from createPresenter. A
        // subclass that returns other types from those methods has to override this method too.
        bindView(context, (EBikeInfoView) presentView, (AbsRideEBikeInfoPresenter) interactor);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost context) {
        return createPresenter(context);
    }

    protected void bindView(ComponentHost context, EBikeInfoView view, AbsRideEBikeInfoPresenter presenter) {
        view.setFeeClickListener(presenter);
    }

    protected EBikeInfoView createView(ComponentHost context, ViewGroup root) {
        return new EBikeInfoViewImpl(context.businessContext.getContext(), root);
    }

    // 根据页面 id 选择对应的 presenter
    protected AbsRideEBikeInfoPresenter createPresenter(ComponentHost context) {
        AbsRideEBikeInfoPresenter presenter = null;
        if (context.pageId == 2014) {
            presenter = new RideBookEBikeInfoPresenter(context.businessContext.getContext());
        } else if (context.pageId == 2016) {
            presenter = new RideShowVehiclesInfoPresenter(context.businessContext.getContext());
        } else if (context.pageId == 2015) {
            presenter = new RideBookingEBikeInfoPresenter(context.businessContext.getContext());
        }
        // For any page id other than 2014, 2015 or 2016 this returns null, and no presenter is
        // created for that page.
        return presenter;
    }
}
