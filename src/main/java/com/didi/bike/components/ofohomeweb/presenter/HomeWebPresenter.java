/*
 * Drives the home web view from app events. On add it hides the web content and subscribes to a
 * show-page event, a hide-page event and login state changes. On remove it drops all three
 * subscriptions. A show-page event carries a URL, which is wrapped in page params and shown. The
 * hide event and any login change both reload the page.
 */
package com.didi.bike.components.ofohomeweb.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.listener.LoginListeners;

public class HomeWebPresenter extends AbsOfoHomeWebPresenter {

    /**
     * Kept as a field so the same instance reaches unsubscribe in onRemove; the name check makes
     * it ignore any other event it is handed.
     */
    private BaseEventPublisher.OnEventListener<String> showPageListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String eventName, String url) {
            if ("bike_event_show_custom_page".equals(eventName)) {
                showCustomPage(url);
            }
        }
    };

    private LoginListeners.StateListener loginListener = new LoginListeners.StateListener() {
        @Override
        public void onStateChanged() {
            view.reloadPage();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> hideWebListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.Event event) {
            view.reloadPage();
        }
    };

    public HomeWebPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("bike_event_show_custom_page", showPageListener);
        subscribe("bike_event_hide_web_page", hideWebListener);
        LoginManager.getListenerManager().addStateListener(loginListener);
        // Web content starts hidden each time the presenter is added, before any show-page event
        // arrives.
        view.setWebVisible(false);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("bike_event_show_custom_page", showPageListener);
        LoginManager.getListenerManager().removeStateListener(loginListener);
        unsubscribe("bike_event_hide_web_page", hideWebListener);
    }

    /**
     * Only the URL is set, so every other page parameter keeps its default.
     */
    private void showCustomPage(String url) {
        WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
        webPageParams.url = url;
        view.showWebPage(webPageParams);
    }
}
