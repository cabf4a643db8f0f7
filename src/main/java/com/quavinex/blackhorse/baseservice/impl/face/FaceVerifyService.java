/*
 * Runs face verification through FaceRecognizer and reports the outcome as success or failure to a
 * RequestCallback. init stores the context, caches MapService and initializes the recognizer, with
 * the "ebike" environment flag choosing the environment setting. requestWithCode depends on init,
 * since mapService stays null until then. Each request packs a business code, the user's phone,
 * the given url and a JSON device description into DiFaceParam and starts recognition.
 */
package com.quavinex.blackhorse.baseservice.impl.face;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.EnvironmentService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.FaceRecognizer;
import com.didichuxing.diface.config.FaceConfigBuilder;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.callback.RequestCallback;
import com.quavinex.blackhorse.baseservice.callback.RequestService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.utils.JsonUtils;
import com.quavinex.blackhorse.utils.log.Logger;

@ServiceInfo
public class FaceVerifyService implements RequestService {

    private Context context;
    private MapService mapService;

    @Override
    public void init(Context context) {
        this.context = context;
        initFace();
    }

    public void initFace() {
        mapService = ServiceManager.getInstance().getService(context, MapService.class);
        EnvironmentService env = ServiceManager.getInstance().getService(context, EnvironmentService.class);
        FaceRecognizer.init(new FaceConfigBuilder().setContext(context).setEnvironment(env.isEnabled("ebike")).build());
        Logger.log("morning", "DiFaceService init");
    }

    @Override
    public void requestByUrl(String url, final RequestCallback callback) {
        // Uses the fixed business code 30011.
        requestWithCode(30011, url, callback);
    }

    @Override
    public void requestWithCode(int code, String url, final RequestCallback callback) {
        LoginService loginService = ServiceManager.getInstance().getService(this.context, LoginService.class);
        DiFaceParam diFaceParam = new DiFaceParam();
        diFaceParam.setBizCode(code);
        diFaceParam.setPhone(loginService.getPhone());
        diFaceParam.setUrl(url);
        DeviceInfo deviceInfo = new DeviceInfo();
        // Coordinates come from the map camera position and become strings by concatenation with
        // "".
        deviceInfo.lat = mapService.getCameraPosition().latitude + "";
        deviceInfo.lng = mapService.getCameraPosition().longitude + "";
        deviceInfo.brand = DeviceInfoUtils.getSafeKeyB();
        deviceInfo.model = DeviceInfoUtils.getSafeKeyA();
        deviceInfo.appVersion = DeviceInfoUtils.getVersionName(context);
        deviceInfo.imei = DeviceInfoUtils.getSafeDeviceInfo(context);
        deviceInfo.netTyp = DeviceInfoUtils.getSafeNetworkInfo(context);
        // Serialized with the keys given by the SerializedName annotations on DeviceInfo.
        diFaceParam.setDeviceInfo(JsonUtils.toJson(deviceInfo));
        FaceRecognizer.start(diFaceParam, new FaceRecognizer.Callback() {
            @Override
            public void onResult(DiFaceResult diFaceResult) {
                int unicode = diFaceResult.getCode();
                Logger.log("morning", "unicode is =" + unicode);
                // Result codes 0 through 99 count as success, so 0 and 99 call onSuccess while 100
                // or -1 call onFailure. A null callback simply drops the result.
                if (unicode >= 0 && unicode < 100) {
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

    /**
     * Inner class holding the device fields sent with each request; every value is a string,
     * including the coordinates.
     */
    class DeviceInfo {
        @SerializedName("lat")
        public String lat;
        @SerializedName("lng")
        public String lng;
        @SerializedName("brand")
        public String brand;
        @SerializedName("model")
        public String model;
        @SerializedName("imei")
        public String imei;
        @SerializedName("netTyp")
        public String netTyp;
        @SerializedName("appVersion")
        public String appVersion;
    }

}
