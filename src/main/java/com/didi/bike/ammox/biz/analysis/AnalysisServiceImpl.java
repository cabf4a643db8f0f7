/*
 * Implements the analytics service on top of OmegaSDK. init starts the SDK with the context given
 * to attachContext and registers callbacks that supply the current user id and city id. The report
 * overloads forward events to the SDK. attachContext must therefore run before init, otherwise the
 * SDK is initialised with a null context.
 */
package com.didi.bike.ammox.biz.analysis;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * @description Bike Analysis Service
 */
@ServiceProvider(value = AnalysisService.class, priority = 2)
public class AnalysisServiceImpl implements AnalysisService {

    private Context mContext;

    @Override
    public void init() {

        // omega初始化
        OmegaSDK.init(mContext);

        // 设置获取uid接口
        OmegaSDK.setGetUid(new OmegaConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                // Looked up each time this callback runs rather than captured at init, so it
                // reflects the user at that moment.
                return AmmoxBizService.getUserInfoService().getUid();
            }
        });
        // 设置获取城市id接口
        OmegaSDK.setGetCityId(new OmegaConfig.IGetCityId() {
            @Override
            public int getCityId() {
                // The city id comes from the location service's cached POI info, so it is only as
                // fresh as that cache.
                return AmmoxBizService.getLocService().getCachePOIInfo().cityId;
            }
        });
    }

    @Override
    public void report(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    @Override
    public void report(String eventId, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(eventId, attrs);
    }

    @Override
    public void report(String eventId, Map<String, Object> attrs, Config config) {
        Event event = new Event(eventId, null);
        event.putAllAttrs(attrs);
        // A non-positive rate becomes 1.0f; config must not be null because its field is read
        // directly.
        float sampleRate = config.sampleRate > 0 ? config.sampleRate : 1.0f;
        Tracker.trackEventSampled(event, sampleRate);
    }

    @Override
    public void attachContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onDetach() {

    }
}
