/*
 * Connects the ride message view to its presenter for the host framework. The base component calls
 * the three hooks, and each one hands off to a protected method that a subclass can override to
 * swap the view, the presenter or the binding. The presenter learns whether the ride is a bike by
 * reading the business type from the host arguments.
 */
package com.didi.bike.component.messageview;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class RideMessageViewComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup viewGroup) {
        return createView(componentHost, viewGroup);
    }

    @Override
    protected void onBindViewPresenter(ComponentHost componentHost, ComponentView componentView, IPresenter componentPresenter) {
        // The casts hold only if the framework passes back the view and presenter this class
        // created.
        bindView(componentHost, (RideMessageView) componentView, (RideMessageViewPresenter) componentPresenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected RideMessageView createView(ComponentHost componentHost, ViewGroup viewGroup) {
        // The context comes from the host view, not from the parent group.
        return new RideMessageView(componentHost.hostView.getContext(), viewGroup);
    }

    protected RideMessageViewPresenter createPresenter(ComponentHost host) {
        // Any value other than "ebike", including a missing key (null), counts as bike; for
        // example, "ebike" gives false and a missing key gives true.
        boolean isBike = !TextUtils.equals(host.arguments.getString("key_biz_type"), "ebike");
        return new RideMessageViewPresenter(host.hostView.getContext(), isBike);
    }

    /**
     * No extra binding is needed; the presenter reaches the view through its own mView.
     */
    protected void bindView(ComponentHost componentHost, RideMessageView componentView, RideMessageViewPresenter componentPresenter) {}
}
