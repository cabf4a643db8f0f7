package com.didi.ride.component.unlock.view;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.unlock.UnlockRedirectView;
import com.didi.sdk.app.BusinessContext;

/**
 * The unlock component's view: the interrupt container of RideUnlockView, hosted in a page that
 * takes the sub-pages' presenters and titles (see {@link #setRedirectHost}).
 */
public class UnlockView extends RideUnlockView implements ComponentView {

    public UnlockView(BusinessContext bizCtx, ViewGroup container, Bundle args) {
        // The container does not use the down-lock biz type, so none is read from args.
        super(bizCtx, container, null);
    }

    /**
     * Sub-page presenters are added to and removed from the host's group, and sub-page titles
     * become the host's title.
     */
    public void setRedirectHost(final UnlockRedirectView.UnlockRedirectHost host) {
        setCallback(new Callback() {
            @Override
            public void onAddChild(IPresenter presenter) {
                host.addPresenter(presenter);
            }

            @Override
            public void onRemoveChild(IPresenter presenter) {
                host.removePresenter(presenter);
            }

            @Override
            public void onSetTitle(String title) {
                host.setTitle(title);
            }
        });
    }
}
