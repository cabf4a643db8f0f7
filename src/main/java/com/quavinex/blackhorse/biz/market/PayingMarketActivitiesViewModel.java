/*
 * Loads marketing activity data for one operation position and publishes it through
 * activitiesLiveData. loadMarketActivities does nothing when CertManager reports that a
 * certificate is needed. Otherwise it passes the position, the map city id and whether the user
 * has a phone number to MarketActivityManager.fetch.
 */
package com.quavinex.blackhorse.biz.market;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.user.UserService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;

public class PayingMarketActivitiesViewModel extends BaseViewModel {

    private MutableLiveData<MarketActivityData> activitiesLiveData = createLiveData();

    public MutableLiveData<MarketActivityData> getActivitiesLiveData() {
        return this.activitiesLiveData;
    }

    public void loadMarketActivities(Context context, final OperationPositionEnum position) {
        if (CertManager.getInstance().needsCert(context)) {
            return;
        }

        // A null or empty phone counts as no phone number.
        boolean hasPhoneNumber = !TextUtils.isEmpty(getUserService(context).getPhone());
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        int cityId = mapService.getMapInfo().cityId;
        MarketActivityManager.getInstance().fetch(position, cityId, new MarketActivityManager.Callback<MarketActivityData>() {
            @Override
            public void onSuccess(MarketActivityData resp) {
                // The response is tagged with the position's type before posting, so an observer
                // of this one LiveData can tell which position it belongs to.
                resp.type = position.getType();
                activitiesLiveData.postValue(resp);
            }

            @Override
            public void onFailure() {
            }
        }, hasPhoneNumber);
    }

    private UserService getUserService(Context context) {
        return ServiceManager.getInstance().getService(context, UserService.class);
    }
}
