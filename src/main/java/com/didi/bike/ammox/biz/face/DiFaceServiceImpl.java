/*
 * Adapts the face recognition SDK to FaceService. attachContext stores the context and initializes
 * the SDK, taking debug mode from a stored flag that setEnv writes before it reinitializes. start
 * builds the SDK parameters from the user token, the given session id and a JSON blob of location
 * and device details. It then maps the SDK result code onto the caller's success or failure
 * callback. The verify overloads and the start overload without a bizCode all end in the
 * three-argument start, which reads mContext, so attachContext must run first.
 */
package com.didi.bike.ammox.biz.face;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.JsonUtil;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.annotations.SerializedName;

@ServiceProvider(value = FaceService.class, priority = 2)
public class DiFaceServiceImpl implements FaceService {

    private Context mContext;

    private static final String DEBUG_ENV = "http://api-sec.internal.example/";
    private static final String DI_FACE_SERVICE_ENV = "di_face_service_env";

    @Override
    public void attachContext(Context context) {
        this.mContext = context;

        init();
    }

    @Override
    public void onDetach() {

    }

    private void init() {
        // The flag defaults to false, so the SDK runs non-debug until setEnv(true) has been
        // stored.
        boolean debug = AmmoxTechService.getStorageService().getBoolean(DI_FACE_SERVICE_ENV, false);
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setAppContext(mContext)
                .setDebug(debug)
                .create();
        DiFace.initialize(config);
    }

    /**
     * Switches the SDK between its test and production environments (not part of FaceService).
     */
    public void setEnv(boolean test) {
        // Stored before reinitializing, so the choice is also read by every later init, including
        // one from a new attachContext.
        AmmoxTechService.getStorageService().putBoolean(DI_FACE_SERVICE_ENV, test);
        reInit();
    }

    private void reInit() {
        init();
    }

    @Override
    public void start(int bizCode, String faceLicense, final FaceCallback callback) {
        DiFaceParam dfParam = new DiFaceParam();
        dfParam.setBizCode(bizCode);
        dfParam.setToken(AmmoxBizService.getUserInfoService().getToken());
        dfParam.setSessionId(faceLicense);
        Data data = new Data();
        // Uses the cached location, not a fresh fix, and its numbers are sent as strings.
        LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
        data.lat = String.valueOf(locationInfo.lat);
        data.lng = String.valueOf(locationInfo.lng);
        data.brand = SystemUtil.getBrand();
        data.model = SystemUtil.getModel();
        data.appVersion = SystemUtil.getVersionName(mContext);
        data.imei = SystemUtil.getDeviceId(mContext);
        data.netTyp = SystemUtil.networkType(mContext);
        // The device and location fields travel as one JSON string in the param's data, keyed by
        // Data's serialized names.
        dfParam.setData(JsonUtil.jsonFromObject(data));

        DiFace.startFaceRecognition(dfParam, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                // Codes 0 through 99 count as success: 0 or 99 calls onSuccess, while 100 or -1
                // calls onFailure. A null callback drops the result.
                if (result.toUniCode() >= 0 && result.toUniCode() < 100) {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    @Override
    public void start(String faceLicense, FaceCallback callback) {
        // Uses a fixed default bizCode when the caller gives none.
        start(30011, faceLicense, callback);
    }

    /**
     * The url that verify takes is the face session id, as FaceVerifierImpl hands it to the SDK.
     */
    @Override
    public void verify(int bizCode, String url, FaceCallback callback) {
        start(bizCode, url, callback);
    }

    @Override
    public void verify(String url, FaceCallback callback) {
        start(url, callback);
    }

    /**
     * Gson writes each field under its SerializedName key, for example
     * {"lat":"...","netTyp":"..."}.
     */
    class Data {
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
        @SerializedName("imei")
        String imei;
        @SerializedName("netTyp")
        String netTyp;
    }
}
