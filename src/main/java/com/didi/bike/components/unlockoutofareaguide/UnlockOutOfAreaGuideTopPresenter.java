/*
 * The presenter group at the top of the guide page. When added, it copies the bike list from the
 * serializable NearbyBikes stored under "key_out_of_area_bikes_data" into the shared unlock view
 * model as a new ArrayList. The guide presenter later reads from that same view model.
 */
package com.didi.bike.components.unlockoutofareaguide;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.unlock.UnlockOutOfAreaViewModel;
import com.didi.bike.ebike.data.home.NearbyBikes;
import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.biz.data.bike.BikeInfo;

import java.util.ArrayList;

public class UnlockOutOfAreaGuideTopPresenter extends LifecyclePresenterGroup<DialogEventDispatcher> {

    public UnlockOutOfAreaGuideTopPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The view model is fetched before the checks. If the bundle or its entry is missing, the
        // bike list is left unchanged.
        UnlockOutOfAreaViewModel unlockOutOfAreaViewModel = ViewModelHelper.getViewModel(getFragment(), UnlockOutOfAreaViewModel.class);
        if (bundle == null) {
            return;
        }
        NearbyBikes bikeInfos = (NearbyBikes) bundle.getSerializable("key_out_of_area_bikes_data");
        if (bikeInfos == null) {
            return;
        }
        unlockOutOfAreaViewModel.updateBikeList(new ArrayList<BikeInfo>(bikeInfos.bikeList));
    }

}
