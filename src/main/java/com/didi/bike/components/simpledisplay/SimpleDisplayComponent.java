/*
 * Builds the view and presenter for a simple display component from the host's businessId and
 * pageId. For "ebike", pages 1010 and 1005 each get their own view and presenter. For other
 * businesses only page 1010 gets a view, picked by the key_prefinish extra, and every page gets
 * the plain SimpleDisplayPresenter. bindView casts both results and hands them to bindComponent,
 * which does nothing here.
 */
package com.didi.bike.components.simpledisplay;

import android.view.ViewGroup;

import com.didi.bike.components.simpledisplay.presenter.BHRiddingDisplayPresenter;
import com.didi.bike.components.simpledisplay.presenter.BHUnlockGuidePresenter;
import com.didi.bike.components.simpledisplay.presenter.SimpleDisplayPresenter;
import com.didi.bike.components.simpledisplay.view.impl.OnServiceHintView;
import com.didi.bike.components.simpledisplay.view.impl.PreFinishView;
import com.didi.bike.components.simpledisplay.view.impl.RidingView;
import com.didi.bike.components.simpledisplay.view.impl.UnlockGuideView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class SimpleDisplayComponent<T> extends BaseComponent {
    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parentView) {
        return resolveView(host, parentView);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView componentView, IPresenter presenter) {
        // The view type shares this class's simple name, hence the fully qualified name. The casts
        // assume createView and createPresenter returned those types.
        bindComponent(host, (com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent) componentView, (SimpleDisplayPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return resolvePresenter(host);
    }

    /**
     * Protected so subclasses can pick views differently; returns null when no page case matches.
     */
    protected com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent resolveView(ComponentHost host, ViewGroup parentView) {
        return "ebike".equals(host.businessId) ? createEbikeView(host, parentView) : createDefaultView(host, parentView);
    }

    private com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent createDefaultView(ComponentHost host, ViewGroup parentView) {
        if (host.pageId == 1010) {
            // key_prefinish is read only when extras is non-null; otherwise OnServiceHintView is
            // used.
            if (host.extras != null && host.extras.getBoolean("key_prefinish")) {
                return new PreFinishView(host.fragment.getContext());
            } else {
                return new OnServiceHintView(host.fragment.getContext());
            }
        }
        return null;
    }

    private com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent createEbikeView(ComponentHost host, ViewGroup parentView) {
        if (host.pageId == 1010) {
            return new RidingView(host.fragment.getContext());
        } else if (host.pageId == 1005) {
            return new UnlockGuideView(host.fragment.getContext());
        }

        return null;
    }

    protected SimpleDisplayPresenter resolvePresenter(ComponentHost host) {
        return "ebike".equals(host.businessId) ? createEbikePresenter(host) : new SimpleDisplayPresenter<>(host.fragment.getContext());
    }

    private SimpleDisplayPresenter createEbikePresenter(ComponentHost host) {
        if (host.pageId == 1010) {
            return new BHRiddingDisplayPresenter(host.fragment.getContext());
        } else if (host.pageId == 1005) {
            return new BHUnlockGuidePresenter(host.fragment.getContext());
        }

        // Ebike pages other than 1010 and 1005 get the plain presenter.
        return new SimpleDisplayPresenter<>(host.fragment.getContext());
    }

    /**
     * Empty hook called from bindView; subclasses can override it to act on the bound view and
     * presenter.
     */
    protected void bindComponent(ComponentHost host, com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent view, SimpleDisplayPresenter presenter) {
    }
}
