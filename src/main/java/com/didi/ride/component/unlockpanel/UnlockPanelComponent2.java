/*
 * Builds the unlock panel component. The view is always an UnlockPanelViewImpl, and the presenter
 * is chosen from the host's biz-type extra; the base component then binds the two.
 */
package com.didi.ride.component.unlockpanel;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class UnlockPanelComponent2 extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup parent) {
        return createPanelView(componentHost, parent);
    }

    @Override
    protected void bind(ComponentHost componentHost, ComponentView componentView, IPresenter presenter) {
        // The casts rely on the view and presenter coming from this class's create methods.
        bindView(componentHost, (UnlockPanelView) componentView, (AbsUnlockPanelPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost componentHost) {
        return createPresenter(componentHost);
    }

    protected UnlockPanelView createPanelView(ComponentHost componentHost, ViewGroup parent) {
        return new UnlockPanelViewImpl(componentHost.businessContext.getContext(), parent);
    }

    protected AbsUnlockPanelPresenter createPresenter(ComponentHost componentHost) {
        AbsUnlockPanelPresenter presenter = null;
        // Two bike values give the HT presenter and "ebike" gives the BH presenter; any other
        // value or a missing extra yields null.
        String rideType = componentHost.extras.getString("key_biz_type");
        if (TextUtils.equals(rideType, "bike") || "ofo".equals(rideType)) {
            presenter = new HTUnlockPanelPresenter(componentHost.businessContext);
        } else if (TextUtils.equals(rideType, "ebike")) {
            presenter = new BHUnlockPanelPresenter(componentHost);
        }

        return presenter;
    }

    protected void bindView(final ComponentHost componentHost, final UnlockPanelView unlockPanelView, final AbsUnlockPanelPresenter presenter) {

    }

}
