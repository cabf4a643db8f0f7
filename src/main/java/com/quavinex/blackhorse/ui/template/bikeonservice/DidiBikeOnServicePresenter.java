package com.quavinex.blackhorse.ui.template.bikeonservice;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.model.ParkingSpotSelectModel;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;

public class DidiBikeOnServicePresenter extends LifecyclePresenterGroup<BaseDidiBikeOnServiceView> {
    private Bundle savedArguments;

    public DidiBikeOnServicePresenter(Context context, Bundle arguments) {
        super(context, arguments);
    }

    @Override
    protected void a(Bundle bundle) {
        super.a(bundle);
        savedArguments = bundle;
        initViewModels();

        traceEvent("ride_riding_sw");
    }

    private void initViewModels() {
        ViewModelGenerator.a(B(), RideHTWRidingViewModel.class).c()
                .observe(B(), new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String title) {

                        p.c(title);
                    }
                });

        // Marks the unlock status as riding as soon as this page's presenter starts.
        ViewModelGenerator.a(B(), UnlockStatusViewModel.class).a(UnlockStatusViewModel.UnlockStatus.RIDING);

        ViewModelGenerator.a(B(), RideRidingInfoViewModel.class).c()
                .observe(B(), new Observer<ParkingSpotSelectModel>() {
                    @Override
                    public void onChanged(@Nullable ParkingSpotSelectModel model) {
                        // A null model leaves the current bottom layout unchanged.
                        if (model != null) {
                            // The parking-spot layout needs a and b set and both spot names
                            // non-empty; anything else falls back to the riding layout.
                            if (model.a && model.b != null && !TextUtils.isEmpty(model.b.spotName) && !TextUtils.isEmpty(model.b.spotPlaceName)) {
                                p.updateOnServiceState(true);
                            } else {
                                p.updateOnServiceState(false);
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean a(IPresenter.BackType backType) {
        // Which back-click event is traced depends on the order manager's state.
        if (!RideOrderManager.e().h()) {
            traceEvent("ride_riding_return_ck");
        } else {
            RideTrace.a("ride_waitting_location_return_ck");
        }
        // The result of the back handling comes from HTWBizUtil, not from the tracing above.
        return HTWBizUtil.a(C(), B().getArguments());
    }

    private void traceEvent(String eventID) {
        // If no arguments were saved, the event is sent with a null biz type.
        String bizType = null;
        if (savedArguments != null) {
            bizType = savedArguments.getString("key_biz_type");
        }
        RideTrace.b(eventID).a(bizType).b(bizType).d();
    }
}
