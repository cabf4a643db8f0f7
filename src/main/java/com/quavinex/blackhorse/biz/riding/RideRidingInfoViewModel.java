/*
 * Polls riding info for the current order and publishes each response through infoLiveData. start
 * stores the context and mode and starts a polling task keyed by TAG, and stop stops it by the
 * same key. Each tick sends a request built from the current location's city and the order id. A
 * response marked as lock bounce-off turns on the road-spike manager.
 */
package com.quavinex.blackhorse.biz.riding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.polling.PollingService;
import com.didi.bike.services.polling.PollingTask;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.home.bh.CityConfigManager;
import com.quavinex.blackhorse.biz.manager.RideRoadSpikeManager;
import com.quavinex.blackhorse.data.riding.RideRidingInfo;
import com.quavinex.blackhorse.data.riding.RideRidingInfoReq;

public class RideRidingInfoViewModel extends BaseViewModel {

    private static final String TAG = "RideRidingInfoViewModel";

	private MutableLiveData<RideRidingInfo> infoLiveData = createLiveData();
	private Context context;
	private boolean htwMode;

    public LiveData<RideRidingInfo> getInfoLiveData() {
        return infoLiveData;
    }

    /**
     * Must run before requestRidingInfo, which reads the stored context; calling it again replaces
     * the stored context and mode.
     */
    public void start(Context context, boolean htwMode) {
        LogHelper.d(TAG, "morning");
        this.context = context;
        this.htwMode = htwMode;
        PollingService.getInstance().startPolling(TAG, pollingTask);
    }

    public void stop() {
        PollingService.getInstance().stopPolling(TAG);
    }

    private PollingTask pollingTask = new PollingTask() {
        @Override
        public long getInterval() {
            // In HTW mode the interval comes from the HTW city config; otherwise the city config
            // value is multiplied by 1000, so 5 becomes 5000.
            return htwMode ? HTWCityConfigManager.getInstance().getRidingInfoCheckInterval(context) : CityConfigManager.getInstance().getCityConfig(context).ridingRefreshInterval * 1000;
        }

        @Override
        public void run() {
            requestRidingInfo();
        }
    };

    public void requestRidingInfo() {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        int cityId = mapService.getLocationInfo().cityId;
        RideRidingInfoReq req = new RideRidingInfoReq();
        req.bizType = htwMode ? 1 : 2;
        req.orderId = BikeOrderManager.getInstance().getOrderId();
        req.cityId = cityId;
        HttpManager.getInstance().performRequest(req, new HttpCallback<RideRidingInfo>() {
            @Override
            public void onSuccess(RideRidingInfo o) {
                LogHelper.d(TAG, "requestRidingInfo" + o.lat);
                if (o.isLockBounceOff()) {
                    // Only turns the flag on; nothing here turns it off.
                    RideRoadSpikeManager.getInstance().setEnabled(true);
                }
                // postValue can be called from any thread and delivers the value to observers on
                // the main thread.
                infoLiveData.postValue(o);
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }


}
