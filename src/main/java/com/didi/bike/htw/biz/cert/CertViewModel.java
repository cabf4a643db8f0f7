/*
 * View model that fetches the user's certification info through the BikeCertManager singleton. It
 * publishes the result in a live-data holder that observers read through getUserInfo, and
 * loadCertInfo triggers each fetch.
 */
package com.didi.bike.htw.biz.cert;

import android.content.Context;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.Callback;
import com.didi.bike.htw.data.cert.UserInfoResponse;

public class CertViewModel extends BaseViewModel {
    private BHLiveData<UserInfoResponse> userInfo = createLiveData();

    public BHLiveData<UserInfoResponse> getUserInfo() {
        return userInfo;
    }

    public void loadCertInfo(Context context) {
        BikeCertManager.getInstance().requestUserInfo(context, new Callback() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                userInfo.postValue(response);
            }

            @Override
            public void onFail(int code, String message) {
                // A failure posts null, so observers must treat null as a failed load; the error
                // code and message are dropped.
                userInfo.postValue(null);
            }
        });
    }
}
