/*
 * Builds the bicycle info from the current ofo order's unlock info and pushes it to the view once,
 * when the presenter is added. Only number is filled in, so the view's name row stays hidden.
 */
package com.didi.bike.components.ofobicycleinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.ofobicycleinfo.model.BicycleInfo;
import com.didi.bike.components.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ride.R;

public class OfoBicycleInfoPresenter extends AbsOfoBicycleInfoPresenter {

    public OfoBicycleInfoPresenter(Context context) {
        super(context);
    }

    @Override
    public BicycleInfo getBicycleInfo() {
        // Returns null when there is no current order or the order has no unlock info, and the
        // view then hides completely.
        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        if (order == null) {
            return null;
        }
        OfoUnlockInfo unlockInfo = order.unlockInfo;
        if (unlockInfo == null) {
            return null;
        }
        BicycleInfo bicycleInfo = new BicycleInfo();
        // The number text is the localized label string with the bicycle number appended directly,
        // with no separator added.
        bicycleInfo.number = BikeResourceUtil.getString(mContext, R.string.ride_bicycle_info_name) + unlockInfo.bicycleNo;
        return bicycleInfo;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        BicycleInfo bicycleInfo = getBicycleInfo();
        mView.showBicycleInfo(bicycleInfo);
    }
}
