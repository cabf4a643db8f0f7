/*
 * Requests market activities for one operation position and publishes the result through one of
 * two live data streams. The request carries the current region id and whether an account token is
 * present. On success, flicker-advertisement results are dropped. Information-flow results go to
 * the manager and to the information-flow stream. Every other result is merged into the manager
 * and posted as the activity. On failure, only the home-page position falls back to the locally
 * cached activity.
 */
package com.didi.bike.ebike.biz.home;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.market.MarketActivitiesManager;
import com.didi.bike.ebike.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;

public class HomeActvitiesViewModel extends BaseViewModel {
    private BHLiveData<MarketActivityData> activityLiveData = super.createLiveData();
    private BHLiveData<MarketActivityData> informationFlowLiveData = super.createLiveData();

    public void loadActivities(Context context, OperationPositionEnum position) {
        final Context finalContext = context;
        boolean hadLogin = !TextUtils.isEmpty(AmmoxBizService.getAccountService().getToken());
        // A region id of -1 is sent as 0, so region 5 is sent as 5 and region -1 is sent as 0.
        int specialRegion = AmmoxBizService.getRegionService().getCurrentRegion().regionId != -1
                ? AmmoxBizService.getRegionService().getCurrentRegion().regionId : 0;
        MarketActivitiesManager.getInstance().requestActivities(position, specialRegion, new MarketActivitiesManager.Callback<MarketActivityData>() {
            @Override
            public void onSuccess(MarketActivityData marketActivityData) {
                if (position == OperationPositionEnum.ADVERTISEMENT_FLICKER_ACTIVITY) {
                    return;
                }
                if (position == OperationPositionEnum.HOME_INFORMATION_FLOW) {
                    MarketActivitiesManager.getInstance().updateInformationFlow(marketActivityData);
                    informationFlowLiveData.postValue(marketActivityData);
                    return;
                }
                // The false flag is passed unchanged to updateActivity, and its return value says
                // whether the manager accepted the new data.
                boolean updated = MarketActivitiesManager.getInstance().updateActivity(marketActivityData, false);
                // Only an accepted home-page activity is written to the cache, and onFail reads
                // that same cache back.
                if (updated && position.getId() == OperationPositionEnum.APP_HOME_PAGE.getId()) {
                    MarketActivitiesManager.getInstance().cacheActivity(finalContext, marketActivityData);
                }
                // The activity is posted even when updateActivity reports no change.
                activityLiveData.postValue(marketActivityData);
            }

            @Override
            public void onFail() {
                // Failures for other positions post nothing, so their observers keep the last
                // value they had.
                if (position.getId() == OperationPositionEnum.APP_HOME_PAGE.getId()) {
                    MarketActivityData data = MarketActivitiesManager.getInstance().getCachedActivity(finalContext);
                    // A cached entry without a style config counts as no data, so observers get
                    // null instead of an activity that has no styling.
                    if (data == null || data.styleConfig == null) {
                        activityLiveData.postValue(null);
                    } else {
                        activityLiveData.postValue(data);
                    }
                }
            }
        }, hadLogin);
    }

    public BHLiveData<MarketActivityData> getInformationFlowLiveData() {
        return informationFlowLiveData;
    }

    public BHLiveData<MarketActivityData> getActivityLiveData() {
        return activityLiveData;
    }
}
