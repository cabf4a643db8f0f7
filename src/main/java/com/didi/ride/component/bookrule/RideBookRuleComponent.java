/*
 * Picks the rule view and presenter by the host's page id. Page 2017 gets both a BookRuleViewImpl
 * and a RideBookRulePresenter, while pages 2014 and 2015 get only a presenter
 * (RideBookBookRulePresenter or RideBookingBookRulePresenter) and a null view. The BaseComponent
 * hooks delegate to the protected createView, createPresenter and bindView, so a subclass can
 * change the choice by overriding those three.
 */
package com.didi.ride.component.bookrule;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.bookrule.presenter.AbsRideBookRulePresenter;
import com.didi.ride.component.bookrule.presenter.RideBookBookRulePresenter;
import com.didi.ride.component.bookrule.presenter.RideBookRulePresenter;
import com.didi.ride.component.bookrule.presenter.RideBookingBookRulePresenter;
import com.didi.ride.component.bookrule.view.BookRuleView;
import com.didi.ride.component.bookrule.view.BookRuleViewImpl;

/**
 * 预约开锁说明业务组件
 */
public class RideBookRuleComponent extends BaseComponent {

    @Override protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup viewGroup) {
        return createView(componentHost, viewGroup);
    }

    @Override protected void bindViewAndPresenter(ComponentHost componentHost, ComponentView componentView, IPresenter iPresenter) {
        // The casts assume both objects came from createView and createPresenter; a null view for
        // pages 2014 and 2015 passes through the cast as null.
        bindView(componentHost, (BookRuleView) componentView, (AbsRideBookRulePresenter) iPresenter);
    }

    @Override protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected BookRuleView createView(ComponentHost host, ViewGroup container) {
        // Only page 2017 builds a visible rule view; every other page id returns null.
        if (host.pageId == 2017) {
            return new BookRuleViewImpl(host.owner.getContext(), container);
        }
        return null;
    }

    protected AbsRideBookRulePresenter createPresenter(ComponentHost host) {
        if (host.pageId == 2014) {
            return new RideBookBookRulePresenter(host.owner.getContext());
        }
        if (host.pageId == 2015) {
            return new RideBookingBookRulePresenter(host.owner.getContext());
        }
        if (host.pageId == 2017) {
            return new RideBookRulePresenter(host.owner.getContext());
        }
        return null;
    }

    /**
     * Left empty here, so binding adds nothing beyond what the framework already does.
     */
    protected void bindView(ComponentHost host, BookRuleView view, AbsRideBookRulePresenter presenter) {
    }

}
