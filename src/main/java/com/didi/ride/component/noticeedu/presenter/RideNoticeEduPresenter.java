/*
 * Watches riding info from the fragment's view model and shows its rotating education tips through
 * the view, hiding the view when there are none. Tapping a tip opens the tip's URL and records a
 * tracking event that uses the bundle saved at init.
 */
package com.didi.ride.component.noticeedu.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.resp.RideNoticeTip;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.ui.onservice.RidingTrackHelper;
import com.didi.ride.util.RideNavigator;

import java.util.List;

public class RideNoticeEduPresenter extends AbsRideNoticeEduPresenter {

    private RideRidingInfoViewModel viewModel;
    /**
     * Ensures the exposure event is tracked once per presenter, even though riding info may update
     * many times.
     */
    private boolean hasTracked;
    private Bundle savedBundle;

    public RideNoticeEduPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        savedBundle = bundle;
        observeViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (view != null) {
            view.hide();
        }
    }

    private void observeViewModel() {
        viewModel = ViewModelHelper.getViewModel(getFragment(), RideRidingInfoViewModel.class);
        // Observed with the fragment as lifecycle owner, so updates stop when that fragment's
        // lifecycle ends.
        viewModel.getRidingInfo().observe(getFragment(), info -> onRidingInfo(info));
    }

    private void onRidingInfo(RideRidingInfo info) {
        if (info == null) {
            // A null update leaves whatever is currently shown unchanged.
            return;
        }

        showNotices(info.hmRotationEduTip);
    }

    private void showNotices(List<RideNoticeTip> content) {
        if (content == null || content.size() <= 0) {
            view.hide();
            return;
        }

        view.showNotices(content);
        // Re-registered on every update; the view keeps only the latest listener.
        view.setItemClickListener((tip, position) -> onNoticeClick(tip, position));

        if (!hasTracked) {
            hasTracked = true;
            RideTrace.track("qj_didi_riding_helmetfailedu_sw");
        }
    }

    private void onNoticeClick(RideNoticeTip tip, int position) {
        if (TextUtils.isEmpty(tip.jumpURL)) {
            // A tip without a URL does nothing and records no tracking.
            return;
        }

        RideNavigator.openUrl(context, tip.jumpURL);

        RidingTrackHelper.trackCheckStateDetail(getFragment(), savedBundle, 2, tip.type);
    }
}
