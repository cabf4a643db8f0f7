/*
 * Wires up the location-wait panel: it creates a LocWaitViewImpl, creates an HTWLocWaitPresenter
 * only for bike or ofo business types, and passes both to an overridable bind hook.
 */
package com.didi.ride.component.locationwaitcomponent;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class LocWaitComponent extends BaseComponent {

    /**
     * Empty hook for subclasses. bind casts the generic view and presenter before calling it, so
     * presenter is null for other business types.
     */
    protected void bindLocWait(ComponentHost host, LocWaitView view, HTWLocWaitPresenter presenter) {

    }

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup parent) {
        return createLocWaitView(host, parent);
    }

    @Override
    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {
        bindLocWait(host, (LocWaitView) view, (HTWLocWaitPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected LocWaitView createLocWaitView(ComponentHost host, ViewGroup container) {
        return new LocWaitViewImpl(host.fragment.getContext(), container);
    }

    protected HTWLocWaitPresenter createPresenter(ComponentHost host) {
        // A missing key_biz_type is accepted by both comparisons and falls through to a null
        // presenter.
        String bizType = host.extras.getString("key_biz_type");
        if (TextUtils.equals(bizType, "bike") || "ofo".equals(bizType)) {
            return new HTWLocWaitPresenter(host.fragment.getContext());
        } else {
            return null;
        }
    }
}
