/*
 * Requests a red packet for the current order at the last known location and publishes it through
 * redPackData. A packet is posted only if it has a positive amount, non-empty primary content and
 * a non-zero envelope id. An incomplete packet or a failed request posts null, so observers can
 * treat null as nothing to show.
 */
package com.didi.ride.biz.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.pay.HTRedpackReq;
import com.didi.bike.htw.data.pay.RedpackModel;
import com.didi.ride.biz.order.RideOrderManager;

public class RideRedPackViewModel extends BaseViewModel {

    private BHLiveData<RedpackModel> redPackData;

    public RideRedPackViewModel() {
        this.redPackData = newLiveData();
    }

    public LiveData<RedpackModel> getRedPackData() {
        return this.redPackData;
    }

    public void requestRedPack(boolean isFirstProduct) {

        // The last location must be non-null, since its latitude and longitude are read directly.
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();

        HTRedpackReq req = new HTRedpackReq();
        req.lat = locationInfo.latitude;
        req.lng = locationInfo.longitude;
        req.cityId = BizServices.getLocation().getCity().cityId;
        req.orderId = RideOrderManager.getInstance().getOrderId();
        // isFirstProduct picks product id 249, otherwise 251, the same pairing that
        // RideUnlockBoardViewModel uses.
        req.productId = isFirstProduct ? 249 : 251;
        BizServices.getKop().request(req, new KopCallback<RedpackModel>() {
            @Override
            public void onSuccess(RedpackModel redpackInfo) {
                if (redpackInfo.amount > 0 && !TextUtils.isEmpty(redpackInfo.primaryContent)
                    && redpackInfo.redEnvelopId != 0) {
                    redPackData.postValue(redpackInfo);
                } else {
                    redPackData.postValue(null);
                }
            }

            @Override
            public void onFailure(int errno, String error) {
                redPackData.postValue(null);
            }
        });
    }
}
