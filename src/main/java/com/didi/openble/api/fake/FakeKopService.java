/*
 * Answers KopService requests in process without any network: performRequest checks the request's
 * runtime class and hands it, with the callback, to a matching canned response class. The other
 * members do nothing or return null or zero.
 */
package com.didi.openble.api.fake;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.kop.KopService;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.openble.api.fake.response.FakeAuthDeviceResponse;
import com.didi.openble.api.fake.response.FakeReportDeviceDataResponse;
import com.didi.openble.api.request.AuthDeviceRequest;
import com.didi.openble.api.request.ReportDeviceDataRequest;

public class FakeKopService implements KopService {
    @Override
    public void init(Application application) {

    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public <T> void performRequest(Request<T> request, HttpCallback<T> callback) {
        if (request instanceof AuthDeviceRequest) {
            // A new response object is built for each call, so nothing is kept between requests.
            new FakeAuthDeviceResponse().performResponse((AuthDeviceRequest) request, callback);
        } else if (request instanceof ReportDeviceDataRequest) {
            new FakeReportDeviceDataResponse().performResponse((ReportDeviceDataRequest) request, callback);
        } else if (callback != null) {
            // Any other request type fails with code 999302; with a null callback the request is
            // dropped with no report.
            callback.onFail(999302, "找不到对应的接口");
        }

    }

    @Override
    public Lifecycle.Event getState() {
        return null;
    }

    @Override
    public String getCurrentServerTimeMillis() {
        return null;
    }

    @Override
    public long getKopTimeDiff() {
        return 0;
    }

    @Override
    public void onDetach() {

    }
}
