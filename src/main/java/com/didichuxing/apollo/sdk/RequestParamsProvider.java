package com.didichuxing.apollo.sdk;

/**
 * What the toggle requests carry about the user and the place: asked for at each request.
 */
public interface RequestParamsProvider {

    String getUid();

    String getToken();

    String getLatString();

    String getLngString();

    String getOrderCityId();

    String getLocationCityId();

    String getLang();
}
