/*
 * Page presenter for the out-of-area guide; on recreation it puts the bike list saved under
 * "key_out_of_area_bikes_data" back into the UnlockOutOfAreaViewModel shared through the host.
 */
package com.quavinex.blackhorse.ui.template.outofareaguide;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.unlock.UnlockOutOfAreaViewModel;
import com.didi.bike.ebike.data.home.NearbyBikes;
import com.didi.ride.biz.data.bike.BikeInfo;
import com.quavinex.blackhorse.baseui.dialog.DialogView;

import java.util.ArrayList;

/**
 * des: 引导用户回区停车弹层presenter
 */
public class DidiUnlockOutOfAreaGuidePresenter extends LifecyclePresenterGroup<DialogView> {

    public DidiUnlockOutOfAreaGuidePresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested from the host before the checks, so the view model is looked up even when
        // nothing is restored.
        UnlockOutOfAreaViewModel viewModel = ViewModelHelper.getViewModel(getHost(), UnlockOutOfAreaViewModel.class);
        // On first creation there is no saved state, and the view model's list is left as it is.
        if (savedInstanceState == null) {
            return;
        }
        NearbyBikes bundleBikeList = (NearbyBikes) savedInstanceState.getSerializable("key_out_of_area_bikes_data");
        if (bundleBikeList == null) {
            return;
        }
        // Copied into a new ArrayList, so the view model does not hold the same list instance as
        // the deserialized NearbyBikes.
        viewModel.updateBikeList(new ArrayList<BikeInfo>(bundleBikeList.bikeList));
    }
}
