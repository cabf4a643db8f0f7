/*
 * Runs face recognition through the DiFace SDK. init2 stores the context and initializes the SDK,
 * so it must run before any verify or start call. verify fills a DiFaceParam with the business
 * code, the user id and the given string as the session id, attaches a JSON blob of location and
 * device details, and maps the result code to the callback. Both start methods pass their
 * arguments straight to verify.
 */
package com.didi.bike.ammox.biz.face;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.JsonUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.google.gson.annotations.SerializedName;

/**
 * 人脸识别能力的实现
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 2)
public class FaceVerifierImpl implements FaceService {

    private Context context;

    @Override
    public void init2(Context context) {
        this.context = context;
        initEnvironment();
    }

    private void initEnvironment() {
        // The debug flag comes from the trace service key di_face_service_env and is false when
        // that key is not set.
        boolean isTest = TechServices.getTraceService().getBoolean("di_face_service_env", false);
        DiFace.initialize(new DiFaceConfig.Builder().setAppContext(context).setDebug(isTest).create());
    }

    @Override
    public void verify(int bizCode, String url, final FaceCallback callback) {
        DiFaceParam diFaceParam = new DiFaceParam();
        diFaceParam.setBizCode(bizCode);
        diFaceParam.setUserInfo(BizServices.getShare().getUserId());
        // The url argument is stored as the session id, which is why start can pass its session id
        // to this method.
        diFaceParam.setSessionId(url);
        FaceRequest ftRequest = new FaceRequest();
        // Latitude and longitude are converted to strings before they are serialized.
        LocationInfo locationInfo = BizServices.getLocation().getLocation();
        ftRequest.lat = String.valueOf(locationInfo.lat);
        ftRequest.lng = String.valueOf(locationInfo.lng);
        ftRequest.brand = DeviceInfoUtils.getSafeKeyB();
        ftRequest.model = DeviceInfoUtils.getSafeKeyA();
        ftRequest.appVersion = DeviceInfoUtils.getVersionName(context);
        ftRequest.imei = DeviceInfoUtils.getSafeDeviceInfo(context);
        ftRequest.netTyp = DeviceInfoUtils.getSafeNetworkInfo(context);
        // JsonUtils serializes FaceRequest using the SerializedName keys, which match the field
        // names.
        diFaceParam.setData(JsonUtils.toJson(ftRequest));
        DiFace.startFaceRecognition(diFaceParam, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult diFaceResult) {
                int code = diFaceResult.toUniCode();
                // Codes from 0 to 99 are success and anything else is failure; a null callback is
                // skipped in both cases.
                if (code >= 0 && code < 100) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

            }
        });
    }

    @Override
    public void verify(String url, FaceCallback callback) {
        // Uses the default business code 30011, the same as FaceServiceImpl.
        verify(30011, url, callback);
    }

    @Override
    public void start(int bizCode, String sessionId, FaceCallback callback) {
        // verify hands its second argument to the param the same way DiFaceServiceImpl sets the session id.
        verify(bizCode, sessionId, callback);
    }

    @Override
    public void start(String sessionId, FaceCallback callback) {
        verify(sessionId, callback);
    }

    class FaceRequest {
        @SerializedName("lat")
        String lat;

        @SerializedName("lng")
        String lng;

        @SerializedName("brand")
        String brand;

        @SerializedName("model")
        String model;

        @SerializedName("appVersion")
        String appVersion;

        @SerializedName("netTyp")
        String netTyp;

        @SerializedName("imei")
        String imei;
    }
}
