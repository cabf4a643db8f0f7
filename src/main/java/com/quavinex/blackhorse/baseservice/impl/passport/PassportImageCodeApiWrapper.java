/*
 * Gives the request service PassportImageCodeApi and one fixed https base URL, with no test or
 * production switch.
 */
package com.quavinex.blackhorse.baseservice.impl.passport;

import com.didi.bike.services.http.RequestService;

public class PassportImageCodeApiWrapper implements RequestService<PassportImageCodeApi> {
    @Override
    public Class<PassportImageCodeApi> getService() {
        return PassportImageCodeApi.class;
    }

    @Override
    public String getUrl() {
        return "https://captcha.example";
    }
}
