/*
 * Holds, as a lazily created process-wide instance, two access tokens and a bleMac value. Token
 * requests go through one HTTP helper whose bizType picks the slot: 1 fills accessToken and 2
 * fills secondAccessToken. The getters return whatever the last successful response stored, which
 * is null before any success; failures leave the old value in place.
 */
package com.didi.ride.biz.manager;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.openble.request.model.AuthTokenResult;
import com.didi.openble.request.request.AuthTokenRequest;

/**
 * <p>
 * 管理开放蓝牙的Token
 */
public class RideOpenBleManager {
    private String accessToken;
    private String secondAccessToken;
    private String bleMac;

    private RideOpenBleManager() {

    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecondAccessToken() {
        return secondAccessToken;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void requestAccessToken() {
        fetchToken(1, null);
    }

    public void requestAccessToken(final TokenCallback callback) {
        fetchToken(1, callback);
    }

    public void requestSecondAccessToken() {
        fetchToken(2, null);
    }

    /**
     * The callback is optional; with null the request is fire-and-forget. On success, only the
     * field matching bizType is written before onSuccess runs. onFailure just passes the server's
     * code and message through.
     */
    private void fetchToken(final int bizType, final TokenCallback callback) {
        AuthTokenRequest request = new AuthTokenRequest();
        request.bizType = bizType;
        AmmoxBizService.getHttpService().request(request, new HttpCallback<AuthTokenResult>() {
            @Override
            public void onSuccess(AuthTokenResult result) {
                if (bizType == 1) {
                    RideOpenBleManager.this.accessToken = result.accessToken;
                } else if (bizType == 2) {
                    RideOpenBleManager.this.secondAccessToken = result.accessToken;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, errorMsg);
                }
            }
        });
    }

    /**
     * The nested Holder class is initialized on the first getInstance call, so creation is lazy
     * and happens once even with concurrent callers.
     */
    public static RideOpenBleManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final RideOpenBleManager INSTANCE = new RideOpenBleManager();
    }

    public interface TokenCallback {
        void onSuccess();

        void onFailure(int i, String s);
    }
}
