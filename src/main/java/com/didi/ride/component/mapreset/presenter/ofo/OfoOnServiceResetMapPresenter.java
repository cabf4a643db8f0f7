/*
 * Keeps the in-service map framed on the bike, the ride's start and the rider's current location.
 * It listens for two events: a car-sliding event that carries a bike number and position, and the
 * map-touch event. Each sliding event stores the bike position and redraws, unless the map was
 * touched less than 15 s earlier. A touch only records its time, and a forced refresh clears it.
 * All points are rebuilt from scratch on each update, with no lines and no focus point.
 */
package com.didi.ride.component.mapreset.presenter.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.event.OfoOnServiceCarSlidingEvent;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

import java.util.List;

/**
 * Ofo服务中的地图处理
 */
public class OfoOnServiceResetMapPresenter extends AbsResetMapPresenter {

    /**
     * -1 means no recent touch; a positive value is the time in milliseconds of the last map
     * touch.
     */
    private long lastSlidingTime = -1;

    private String slidingText;
    /**
     * Stays 0 until a sliding event arrives, which keeps the bike point off the map.
     */
    private double slidingLatitude;
    private double slidingLongitude;

    public OfoOnServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed with the same listener instances that onDestroy unsubscribes.
        subscribeEvent("ofo_on_service_car_sliding_event", carSlidingListener);
        subscribeEvent("ofo_touch_map_event", touchMapListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeEvent("ofo_on_service_car_sliding_event", carSlidingListener);
        unsubscribeEvent("ofo_touch_map_event", touchMapListener);
    }

    @Override
    protected void updateMap(boolean focusOnRefresh) {
        if (focusOnRefresh) {
            // 强制刷新时重置触摸时间
            lastSlidingTime = -1;
        }

        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }

        mapData.lines.clear();
        mapData.points.clear();
        // This state sets no focus point, so any earlier one is dropped.
        mapData.focusPoint = null;

        LatLng startPoint;
        // With bus data, the start is the last path point; a null or empty path, or no bus data at
        // all, falls back to the order's start coordinates.
        if (order.getBusData() != null) {
            List<BikeBusProtocolData.OfoGpsPoint> path = order.getBusData().path;
            if (path != null && path.size() > 0) {
                BikeBusProtocolData.OfoGpsPoint point = path.get(path.size() - 1);
                startPoint = new LatLng(point.latitude, point.longitude);
            } else {
                startPoint = new LatLng(order.getStartLat(), order.getStartLng());
            }
        } else {
            startPoint = new LatLng(order.getStartLat(), order.getStartLng());
        }

        // Current device location from the location service, added as the last point.
        LocationInfo locationInfo = AmmoxBizService.getLocationService().getLocationInfo();
        LatLng currentPoint = new LatLng(locationInfo.latitude, locationInfo.longitude);

        // The bike point is added only when both stored coordinates are positive, that is, after a
        // sliding event with a valid position.
        if (slidingLatitude > 0 && slidingLongitude > 0) {
            LatLng bicyclePoint = new LatLng(slidingLatitude, slidingLongitude);
            mapData.points.add(bicyclePoint);
        }

        // The resulting point order is the bike (if any), then the start, then the current
        // location.
        mapData.points.add(startPoint);
        mapData.points.add(currentPoint);

        drawMap();
    }

    /**
     * 滑动跟车的订阅器
     */
    private BaseEventPublisher.OnEventListener<OfoOnServiceCarSlidingEvent> carSlidingListener
            = new BaseEventPublisher.OnEventListener<OfoOnServiceCarSlidingEvent>() {
        @Override
        public void onEvent(String key, OfoOnServiceCarSlidingEvent event) {
            // Stored even when the redraw below is skipped, so a later updateMap still shows the
            // latest bike position.
            slidingText = event.bicycleNo;
            slidingLatitude = event.lat;
            slidingLongitude = event.lng;

            // && binds tighter than ||, so this redraws when there is no touch, or when 15 s have
            // passed since one. A touch at 100000 ms followed by an event at 110000 ms gives 10000
            // < 15000, so no redraw; an event at 116000 ms gives 16000, so it redraws.
            if (lastSlidingTime > 0 && System.currentTimeMillis() - lastSlidingTime >= 15 * 1000
                    || lastSlidingTime < 0) {
                updateMap(false);
                // After the redraw, every later sliding event redraws again until the next touch.
                lastSlidingTime = -1;
            }
        }
    };

    /**
     * 监控地图触摸事件
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> touchMapListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // Starts the 15 s window during which sliding events store positions but do not
            // redraw.
            lastSlidingTime = System.currentTimeMillis();
        }
    };
}
