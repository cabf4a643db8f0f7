package com.didi.ride.component.unlock;

import android.os.Bundle;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.sdk.app.BusinessContext;

/**
 * The group of the unlock redirect page: it holds the unlock component's presenter and the
 * presenters of the interrupt sub-pages that the unlock view shows.
 */
public class RideUnlockRedirectPresenter extends LifecyclePresenterGroup<UnlockRedirectView> {
    private final BusinessContext businessContext;
    private final String bizType;

    public RideUnlockRedirectPresenter(BusinessContext businessContext, Bundle args, String bizType) {
        super(businessContext.getContext(), args);
        this.businessContext = businessContext;
        this.bizType = bizType;
        setBusinessContext(businessContext);
    }

    public String getBizType() {
        return bizType;
    }

    public void addPresenter(IPresenter presenter) {
        addChild(presenter);
    }

    public void removePresenter(IPresenter presenter) {
        removeChild(presenter);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // The children (interrupt sub-pages) have had the system back press first, through
        // dispatchBackPressed; what reaches the group leaves the page.
        goBack();
        return true;
    }
}
