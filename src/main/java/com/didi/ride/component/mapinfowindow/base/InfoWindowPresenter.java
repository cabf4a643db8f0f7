/*
 * Relays three event-bus topics to the info window view. The show-common and show-circle-count
 * events carry a model to display, and the hide event carries the tag of the marker whose window
 * should close. Listeners subscribe in onInit and are removed in onRecycle, which the base class
 * calls from onRemove, so each subscription has a matching unsubscribe.
 */
package com.didi.ride.component.mapinfowindow.base;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.component.mapinfowindow.model.BaseInfoModel;
import com.didi.ride.component.mapinfowindow.model.CircleCountWrapper;

/**
 * 事件监听类
 */
public class InfoWindowPresenter extends AbsInfoWindowPresenter {

    private BaseEventPublisher.OnEventListener<BaseInfoModel> commonInfoListener = new BaseEventPublisher.OnEventListener<BaseInfoModel>() {
        @Override
        public void onEvent(String s, BaseInfoModel baseInfoModel) {
            // The payload goes to showInfo, which declares a ContentProvider parameter and uses
            // the model's content as the marker tag.
            view.showInfo(baseInfoModel);
        }
    };

    private BaseEventPublisher.OnEventListener<CircleCountWrapper> circleCountListener = new BaseEventPublisher.OnEventListener<CircleCountWrapper>() {
        @Override
        public void onEvent(String s, CircleCountWrapper circleCountWrapper) {
            view.showCircleCount(circleCountWrapper);
        }
    };

    private BaseEventPublisher.OnEventListener<String> hideListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String s, String infoWindowTag) {
            // The first argument is the topic name; only the payload, a marker tag, is used.
            view.hideInfo(infoWindowTag);
        }
    };

    public InfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        subscribe("event_info_window_show_common", commonInfoListener);
        subscribe("event_info_window_show_circle_count", circleCountListener);
        subscribe("event_info_window_hide", hideListener);
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // Each unsubscribe must pass the same listener instance that was subscribed, which is why
        // the listeners are held in fields rather than created per call.
        unsubscribe("event_info_window_show_common", commonInfoListener);
        unsubscribe("event_info_window_show_circle_count", circleCountListener);
        unsubscribe("event_info_window_hide", hideListener);
    }
}
