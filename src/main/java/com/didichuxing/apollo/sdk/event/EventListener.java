package com.didichuxing.apollo.sdk.event;

/**
 * Hears of what a refresh changed: the request parameters sent, and each toggle that changed.
 */
public interface EventListener {

    void onParamsEvent(ParamsEvent event);

    void onToggleEvent(ToggleEvent event);
}
