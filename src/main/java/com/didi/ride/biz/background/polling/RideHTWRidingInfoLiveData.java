/*
 * Polls the riding-info endpoint for the current order and posts each response to observers, or
 * null when the request fails. While observers are active, a loop named by TAG runs pollTask at
 * the interval taken from the city config. onInactive stops that loop and sets needLocation. As a
 * result, the first tick after the next activation asks for a one-shot location fix and loads
 * riding info only when that fix reports a location or an error. The same TAG key is used to
 * create, start and stop the loop, so each activation re-creates the loop under one name.
 */
package com.didi.ride.biz.background.polling;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.loop.LoopTask;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.data.riding.RideRidingInfoReq;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * 轮询获取骑行信息并发送, 重新active后第一次轮询先定位再请求
 * active之后开始轮询, inactive之后停止
 */
public class RideHTWRidingInfoLiveData extends BHLiveData<RideRidingInfo> {

    private static final String TAG = "RideHTWRidingInfoLiveData";

    /**
     * Starts false, so the very first activation loads directly without a location request; only
     * onInactive sets it to true.
     */
    private boolean needLocation;

    private LoopTask pollTask = new LoopTask() {
        @Override
        public void run() {
            if (needLocation) {
                RideLocationGetter.getInstance().requestLocationUpdateOnce(GlobalContext.getContext(), new RideLocationGetter.RideLocationListener() {
                    @Override
                    public void onLocationChanged(DIDILocation location) {
                        loadRidingInfo();
                    }

                    @Override
                    public void onStatusUpdate(String provider, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onLocationError(int status, ErrInfo errorInfo) {
                        loadRidingInfo();
                    }
                }, "LOCATION_SDK_KEY_PLACEHOLDER");
                // Cleared as soon as the request is issued, not when the fix arrives, so later
                // ticks load directly even while the location callback is still pending.
                needLocation = false;
            } else {
                loadRidingInfo();
            }
        }

        @Override
        public long interval() {
            return HTWCityConfigManager.getInstance().getRidingInfoCheckInterval(GlobalContext.getContext());
        }
    };

    public void loadRidingInfo() {
        // The city is read fresh on every request, so a city change between ticks is reflected in
        // the next call.
        final int cityId = AmmoxBizService.getLocationService().getCity().cityId;

        RideRidingInfoReq params = new RideRidingInfoReq();
        params.bizType = 1;
        params.orderId = BikeOrderManager.getInstance().getOrderId();
        params.cityId = cityId;
        AmmoxBizService.getHttpService().request(params, new HttpCallback<RideRidingInfo>() {
            @Override
            public void onSuccess(RideRidingInfo result) {
                postValue(result);
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                // Failure posts null rather than keeping the previous value, so observers must
                // treat null as "no riding info this round".
                postValue(null);
            }
        });
    }

    @Override
    protected void onActive() {
        super.onActive();
        AmmoxTechService.getLogger().info(TAG, "onActive");
        AmmoxTechService.getLoopService().createLoop(TAG, pollTask);
        AmmoxTechService.getLoopService().startLoop(TAG);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Set before the loop is stopped, so the first poll after the next onActive refreshes
        // location before loading.
        needLocation = true;
        AmmoxTechService.getLogger().info(TAG, "onInactive");
        AmmoxTechService.getLoopService().stopLoop(TAG);
    }
}
