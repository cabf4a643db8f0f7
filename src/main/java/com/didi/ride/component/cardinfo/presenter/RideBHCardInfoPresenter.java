/*
 * Card presenter that binds the bundled cards and tasks as soon as it is added, then signals the
 * panel to show. It reserves a larger bottom offset for the exposure visibility checks.
 */
package com.didi.ride.component.cardinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.utils.DensityUtils;
import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.biz.data.card.RideGetRideCardsResult;

public class RideBHCardInfoPresenter extends AbsRideCardInfoPresenter {

    public RideBHCardInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (bundle == null) return;
        bindCardInfo((RideGetRideCardsResult) bundle.getSerializable("key_ride_cards_data"),
                (RideGetCardTaskResp.Tasks) bundle.getSerializable("key_ride_tasks_data"));
        notifyPanelReady();
    }

    @Override
    protected int getBottomOffset() {
        // 86 dp converted to pixels is excluded from the bottom of the screen when exposure
        // visibility is checked.
        return DensityUtils.dip2px(context, 86.0F);
    }

}
