/*
 * Wraps face recognition. attachContext stores the context and runs init right away, and init
 * looks up the map service and initializes DiFace with a debug flag taken from the network
 * environment. start then builds a DiFaceParam from the caller's biz code and session id, the
 * passport token and a JSON string of location and device details. It maps the recognition result
 * code onto the caller's success or failure callback. start depends on attachContext having run
 * first, since it reads both mContext and mMapService.
 */
package com.quavinex.blackhorse.baseservice.impl.diface;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.NetworkEnvService;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.baseservice.diface.DiFaceCallback;
import com.quavinex.blackhorse.baseservice.diface.DiFaceService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.didi.bike.utils.JsonUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

@ServiceProvider(DiFaceService.class)
public class DiFaceServiceImpl implements DiFaceService {
    private Context mContext;
    private MapService mMapService;

    @Override
    public void attachContext(Context context) {
        mContext = context;
        init();
    }

    @Override
    public void init() {
        // The service is kept in a field so start can read location without another lookup. It
        // stays null until init runs.
        mMapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        NetworkEnvService envService = ServiceManager.getInstance().getService(mContext, NetworkEnvService.class);
        // Debug mode follows whether the network environment reports the "ebike" key as a test
        // environment.
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setAppContext(mContext)
                .setDebug(envService.isTest("ebike"))
                .create();
        DiFace.initialize(config);

        LogHelper.d("morning", "DiFaceService init");
    }

    @Override
    public void start(String sessionId, final DiFaceCallback callback) {
        // Delegates to the full overload with a fixed default biz code.
        start(30011, sessionId, callback);
    }

    @Override
    public void start(int bizCode, String sessionId, final DiFaceCallback callback) {
        PassportService passportService = ServiceManager.getInstance().getService(mContext, PassportService.class);
        DiFaceParam param = new DiFaceParam();
        param.setBizCode(bizCode);
        param.setToken(passportService.getToken());
        param.setSessionId(sessionId);
        Data data = new Data();
        // Location is fetched once per coordinate and turned into text by string concatenation, so
        // a lat of 39.9 becomes "39.9".
        data.lat = mMapService.getLocationInfo().lat + "";
        data.lng = mMapService.getLocationInfo().lng + "";
        data.brand = SystemUtil.getBrand();
        data.model = SystemUtil.getModel();
        data.appVersion = SystemUtil.getVersionName(mContext);
        data.imei = SystemUtil.getDeviceId(mContext);
        data.netTyp = SystemUtil.networkType(mContext);
        // The device and location details travel as one JSON string, with field names fixed by the
        // SerializedName annotations on Data.
        param.setData(JsonUtil.jsonFromObject(data));
        DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                int unicode = result.toUniCode();
                LogHelper.d("morning", "unicode is =" + unicode);
                // Codes 0 through 99 count as success. For example, 0 or 99 calls onSuccess, while
                // 100 or any negative code calls onFail. With a null callback the result is only
                // logged.
                if (unicode >= 0 && unicode < 100) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
        });
    }

    /**
     * Sets the JSON shape of the extra data sent with each recognition; every field is a string,
     * the coordinates included.
     */
    class Data {
        @SerializedName("lat")
        public String lat;
        @SerializedName("lng")
        public String lng;
        @SerializedName("brand")
        public String brand;
        @SerializedName("model")
        public String model;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("imei")
        public String imei;
        @SerializedName("netTyp")
        public String netTyp;
    }
}
