/*
 * Gives the request service the PassportApi interface and its base URL. The flag passed to the
 * constructor picks the test or the production address for the life of the wrapper.
 */
package com.quavinex.blackhorse.baseservice.impl.passport;

import com.didi.bike.services.http.RequestService;

class PassportApiWrapper implements RequestService<PassportApi> {

    final String productionUrl = "https://account.example/passport";
    final String testUrl = "http://account-test.example/passport";

    private boolean useTestEnv;

    public PassportApiWrapper(boolean useTestEnv) {
        this.useTestEnv = useTestEnv;
    }

    @Override
    public Class<PassportApi> getService() {
        return PassportApi.class;
    }

    @Override
    public String getUrl() {
        // When true, the test address is used, and it is plain http rather than https.
        if(useTestEnv) {
            return testUrl;
        } else {
            return productionUrl;
        }
    }
}
