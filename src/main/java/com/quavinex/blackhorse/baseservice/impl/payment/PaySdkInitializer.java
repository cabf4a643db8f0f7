/*
 * Connects the payment SDK to the app's location, login, environment and map services. It installs
 * three static callback objects: a PayBridge.PayProvider, a CommonParamsManager.ParamsProvider and
 * a HeaderManager.HeaderProvider. initPaySdk has to run before the SDK asks for any of these
 * values, and PaymentServiceImpl.init is where it is called. The provider queries its services
 * again on every getter call, so its answers follow the current location, login and selected map
 * position rather than a snapshot taken at setup. The params provider answers with whatever
 * PayBridge returns for header params, and the header provider always returns one fixed product
 * id.
 */
package com.quavinex.blackhorse.baseservice.impl.payment;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.EnvironmentService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.payment.base.config.CommonParamsManager;
import com.didi.payment.base.config.HeaderManager;
import com.didi.sdk.appinfo.AppInfo2;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.pay.base.PayBridge;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;

import java.util.HashMap;

public class PaySdkInitializer {

    /**
     * The context passed here is captured by the anonymous provider and is the one isTestEnv and
     * getEnvType use, since they take no context argument; the other getters use the context
     * handed to them.
     */
    public static void initPaySdk(final Context context) {
        PayBridge.PayProvider provider = new PayBridge.PayProvider() {
            @Override
            public double getLongitude() {
                // Precondition: the location service must already hold a last location, because
                // its fields are read directly on every call.
                return BizServices.getLocation().getLastLocation().longitude;
            }

            @Override
            public double getLatitude() {
                return BizServices.getLocation().getLastLocation().latitude;
            }

            @Override
            public int getPlatformId() {
                // The platform id is the numeric city id from the location service's current city
                // info.
                return BizServices.getLocation().getCityInfo().cityId;
            }

            @Override
            public boolean isTestEnv() {
                // This is the same "ebike" switch that PaymentServiceImpl checks before creating
                // its payment controller.
                EnvironmentService service = ServiceManager.getInstance().getService(context, EnvironmentService.class);
                return service.isEnabled("ebike");
            }

            @Override
            public HashMap<String, Object> decorateParams(HashMap<String, Object> params, Context context) {
                // Builds a fresh map holding only the token, so no key from the incoming params is
                // carried into the result.
                HashMap<String, Object> result = new HashMap<>();
                result.put("token", PayBridge.getInstance().getSignature(context));
                return result;
            }

            @Override
            public void clearSession(Context context) {
            }

            @Override
            public Object getUserInfo() {
                return null;
            }

            @Override
            public String getCityId() {
                return "zh-CN";
            }

            @Override
            public String getPhone(Context context) {
                return DeviceInfoUtils.getSafeDeviceInfo(context);
            }

            @Override
            public String getDeviceId(Context context) {
                return AppInfo2.getSystemInfo();
            }

            @Override
            public String getLanguage(Context context) {
                return DeviceInfoUtils.getDeviceFingerprint(context);
            }

            @Override
            public String getAppVersion(Context context) {
                return null;
            }

            @Override
            public String getUserToken() {
                return MapSession.getInstance().getText();
            }

            @Override
            public String getSignature(Context context) {
                // Each of these login-based getters looks LoginService up again on every call
                // instead of caching it.
                return ServiceManager.getInstance().getService(context, LoginService.class).getPhone();
            }

            @Override
            public String getAppKey(Context context) {
                return ServiceManager.getInstance().getService(context, LoginService.class).getUid();
            }

            @Override
            public String getChannelId(Context context) {
                // The login time is turned into its decimal text with String.valueOf before it is
                // returned.
                return String.valueOf(ServiceManager.getInstance().getService(context, LoginService.class).getLoginTime());
            }

            @Override
            public int getEnvType() {
                // Takes the source type of the map position currently selected in MapService.
                return ServiceManager.getInstance().getService(context, MapService.class).getSelectedPosition().sourceType;
            }

            @Override
            public HashMap<String, Object> getExtraParams(Context context) {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, Object> getHeaderParams(Context context) {
                // Identity fields come from PayBridge's getters, while lat, lng, vcode and
                // appversion are read directly here. lat and lng are stored as strings, but
                // trip_city_id and city_id both keep the raw value that PayBridge.getEnvType
                // returns.
                HashMap<String, Object> headerMap = new HashMap<>();
                headerMap.put("token", PayBridge.getInstance().getSignature(context));
                headerMap.put("uid", PayBridge.getInstance().getAppKey(context));
                headerMap.put("suuid", PayBridge.getInstance().getDeviceId(context));
                headerMap.put("uuid", PayBridge.getInstance().getChannelId(context));
                headerMap.put("dviceid", PayBridge.getInstance().getPhone(context));
                headerMap.put("lang", PayBridge.getInstance().getCityId());
                headerMap.put("trip_city_id", PayBridge.getInstance().getEnvType());
                headerMap.put("city_id", PayBridge.getInstance().getEnvType());
                headerMap.put("lat", String.valueOf(BizServices.getLocation().getLastLocation().latitude));
                headerMap.put("lng", String.valueOf(BizServices.getLocation().getLastLocation().longitude));
                headerMap.put("vcode", DeviceInfoUtils.getSafeNumber(context));
                headerMap.put("appversion", DeviceInfoUtils.getVersionName(context));
                return headerMap;
            }
        };
        // The provider is registered first because the params provider below reads through
        // PayBridge.getInstance() on every call.
        PayBridge.getInstance().setProvider(provider);
        // Common params are whatever PayBridge.getHeaderParams returns, and clearing a session is
        // forwarded to PayBridge.clearSession.
        CommonParamsManager.setParamsProvider(new CommonParamsManager.ParamsProvider() {
            @Override
            public HashMap<String, Object> getParams(Context context) {
                return PayBridge.getInstance().getHeaderParams(context);
            }

            @Override
            public void clearSession(Context context) {
                PayBridge.getInstance().clearSession(context);
            }
        });
        HeaderManager.setHeaderProvider(new HeaderManager.HeaderProvider() {
            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                // The product id is fixed at 363 and sent as the string "363".
                params.put("Productid", String.valueOf(363));
                return params;
            }
        });
    }

}
