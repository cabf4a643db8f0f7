/*
 * Presenter group for the search guide dialog that only sends traces and handles back: on create
 * it tracks a show event, and on back it tracks a click, calls goBack and returns true.
 */
package com.didi.bike.components.search.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NewUserSimplifySearchConfig;

public class BHSearchGuidePresenter extends LifecyclePresenterGroup<DialogEventDispatcher> {

    public BHSearchGuidePresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPageShow();
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        trackBackClick();
        goBack();
        return true;
    }

    private void trackPageShow() {
        if (isFromSearchPage()) {
            RideTrace.track("ride_reserve_search_sw");
        } else if (isUnlockAvailable()) {
            RideTrace.track("qj_didi_confirmunlock_new_sw");
        }
    }

    private void trackBackClick() {
        if (isUnlockAvailable()) {
            RideTrace.createEvent("qj_didi_confirmunlock_new_ck").putInt("btn", 3).send();
        }
    }

    /**
     * True when the caller passed page id 2014 under key_from_page_id; without args it is false.
     */
    private boolean isFromSearchPage() {
        return args != null && args.getInt("key_from_page_id")
                == 2014;
    }

    /**
     * The unlock events are sent only when the page was not opened from that page and the remote
     * feature flag is on.
     */
    private boolean isUnlockAvailable() {
        return !isFromSearchPage()
                && ApolloFeatureLoader.loadFeature(NewUserSimplifySearchConfig.class).isEnabled();
    }
}
