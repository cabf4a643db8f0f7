/*
 * Gives the request service PassportImageVerifyApi and one fixed https base URL, with no test or
 * production switch.
 */
package com.quavinex.blackhorse.baseservice.impl.passport;

import com.didi.bike.services.http.RequestService;

public class PassportImageVerifyApiWrapper implements RequestService<PassportImageVerifyApi> {
    @Override
    public Class<PassportImageVerifyApi> getService() {
        return PassportImageVerifyApi.class;
    }

    @Override
    public String getUrl() {
        return "https://account.example";
    }
}
