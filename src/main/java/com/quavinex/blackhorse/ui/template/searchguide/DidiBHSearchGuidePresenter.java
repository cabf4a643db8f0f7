/*
 * Presenter for the search guide page that sends a page-show trace on create, and on back sends a
 * confirm trace before leaving. Its checks apply the same rule as the fragment: key_from_page_id
 * 2014 counts as reserve, and the confirm view applies only outside that case with
 * NewUserSimplifySearchConfig enabled.
 */
package com.quavinex.blackhorse.ui.template.searchguide;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NewUserSimplifySearchConfig;
import com.quavinex.blackhorse.baseui.dialog.DialogView;

public class DidiBHSearchGuidePresenter extends LifecyclePresenterGroup<DialogView> {

    /**
     * The fragment's arguments bundle is the only input for the checks below, and it may be null.
     */
    private final Bundle arguments;

    public DidiBHSearchGuidePresenter(Context context, Bundle bundle) {
        super(context, bundle);
        arguments = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traceShowSearch();
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Back sends btn 3, against btn 2 sent by the fragment's next button.
        traceConfirmBack();
        goBack();
        return true;
    }

    private void traceShowSearch() {
        // Reserve takes priority: an id of 2014 sends only the reserve show event, and no event
        // fires when both checks fail.
        if (isFromReserve()) {
            RideTrace.track("ride_reserve_search_sw");
        } else if (shouldShowConfirm()) {
            RideTrace.track("qj_didi_confirmunlock_new_sw");
        }
    }

    private void traceConfirmBack() {
        if (shouldShowConfirm()) {
            RideTrace.createEvent("qj_didi_confirmunlock_new_ck")
                    .putInt("btn", 3)
                    .send();
        }
    }

    private boolean isFromReserve() {
        int fromId = arguments != null ? arguments.getInt("key_from_page_id") : 0;
        return fromId == 2014;
    }

    private boolean shouldShowConfirm() {
        return !isFromReserve() && ApolloFeatureLoader.loadFeature(NewUserSimplifySearchConfig.class).isEnabled();
    }
}
