/*
 * Installs process-wide payment proxies so a payment library can pull user, device, locale and
 * location parameters, plus an extra HTTP header, from this app's services. initParam must run
 * before those values are needed. It first hands an anonymous CommonParamsProxy to the
 * PayCommonParamsUtil singleton, then registers a CommonProxyHolder proxy that forwards base
 * params, login state and login requests to that same singleton, and finally a header proxy. The
 * context passed to initParam is captured and used by any callback that has no context argument of
 * its own. Two static helpers convert the default time zone offset to minutes and strip
 * non-printable characters.
 */
package com.quavinex.blackhorse.baseservice.impl.payment;

import android.content.Context;
import android.util.Pair;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.NetworkEnvService;
import com.didi.bike.utils.SystemUtil;
import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.payment.base.proxy.HttpHeaderProxyHolder;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.security.SecurityUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;

import java.util.HashMap;
import java.util.TimeZone;

public class UniPayHelper
{
    private static final String TAG          = "UniPayHelper";
    /**
     * The header proxy below sends this value, as a decimal string, under the Productid header.
     */
    private static final int PRODUCT_ID      = 363;

    public static void initParam(final Context context)
    {
        // Each getter looks its value up at call time from a service or cache, so the proxy
        // reflects later login or location changes rather than the state when initParam ran.
        PayCommonParamsUtil.CommonParamsProxy commonParamsProxy = new PayCommonParamsUtil.CommonParamsProxy()
        {
            @Override
            public HashMap<String, Object> addCommonParam(HashMap<String, Object> hashMap, Context context)
            {
                // Builds a fresh map holding only the token; the hashMap argument is neither read
                // nor changed, so none of its entries are carried into the result.
                HashMap<String, Object> param = new HashMap<>();
                param.put("token", PayCommonParamsUtil.getInstance().getToken(context));
                return param;
            }

            @Override
            public boolean isTestNow()
            {
                // Uses the context captured from initParam, since this callback receives none; the
                // environment key checked is the literal "ebike".
                NetworkEnvService service = ServiceManager.getInstance().getService(context, NetworkEnvService.class);
                return service.isTest("ebike");
            }

            @Override
            public String getDeviceId(Context context)
            {
                return SystemUtil.getDeviceId(context);
            }

            @Override
            public String getSUUID(Context context)
            {
                return SecurityUtil.getSUUID();
            }

            @Override
            public String getUUID(Context context)
            {
                return SystemUtil.getUUID(context);
            }

            @Override
            public String getLocaleCode()
            {
                return LocaleCodeHolder.getInstance().getCurrentLang();
            }

            @Override
            public String getLang()
            {
                return "zh-CN";
            }

            @Override
            public String getUid(Context context)
            {
                PassportService service = ServiceManager.getInstance().getService(context, PassportService.class);
                return service.getUid();
            }

            @Override
            public String getPid(Context context)
            {
                PassportService service = ServiceManager.getInstance().getService(context, PassportService.class);
                return String.valueOf(service.getPid());
            }

            @Override
            public String getToken(Context context)
            {
                PassportService service = ServiceManager.getInstance().getService(context, PassportService.class);
                return service.getToken();
            }

            @Override
            public int getStartCityId()
            {
                // Uses the captured initParam context and takes the city from the position
                // selected in MapService, unlike getCityId below, which reads the cached POI info.
                MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
                return mapService.getSelectedPosition().cityId;
            }

            @Override
            public boolean isLogin(Context context)
            {
                return ServiceManager.getInstance().getService(context, PassportService.class).isLoginValid(null);
            }

            @Override
            public HashMap<String, Object> getRiskParam(Context context)
            {
                return new HashMap<String, Object>();
            }

            @Override
            public HashMap<String, Object> getCommonParam(Context context)
            {
                // Reads each value back through the PayCommonParamsUtil singleton rather than
                // calling this object's sibling methods directly.
                HashMap<String, Object> param = new HashMap<>();
                param.put("token", PayCommonParamsUtil.getInstance().getToken(context));
                param.put("uid", PayCommonParamsUtil.getInstance().getUid(context));
                param.put("suuid", PayCommonParamsUtil.getInstance().getSUUID(context));
                param.put("uuid", PayCommonParamsUtil.getInstance().getUUID(context));
                param.put("dviceid", PayCommonParamsUtil.getInstance().getDeviceId(context));
                param.put("lang", PayCommonParamsUtil.getInstance().getLang());
                // The same start city id is stored under both trip_city_id and city_id.
                param.put("trip_city_id", PayCommonParamsUtil.getInstance().getStartCityId());
                param.put("city_id", PayCommonParamsUtil.getInstance().getStartCityId());
                // Latitude and longitude come from the cached location and are stored as strings,
                // whereas getLatitude and getLongitude below return them as doubles.
                param.put("lat", String.valueOf(AmmoxBizService.getLocService().getCacheLocationInfo().lat));
                param.put("lng", String.valueOf(AmmoxBizService.getLocService().getCacheLocationInfo().lng));
                param.put("vcode", SystemUtil.getVersionCode(context));
                param.put("appversion", SystemUtil.getVersionName(context));
                return param;
            }

            @Override
            public String createCommonParamJson(Context context)
            {
                return null;
            }

            @Override
            public String createCommonParamString(Context context)
            {
                return null;
            }

            @Override
            public Pair<Double, Double> getLastKnownLocation(Context context)
            {
                return null;
            }

            @Override
            public void startLogin(Context context)
            {
            }

            @Override
            public int getCityId()
            {
                return AmmoxBizService.getLocService().getCachePOIInfo().cityId;
            }

            @Override
            public double getLatitude()
            {
                return AmmoxBizService.getLocService().getCacheLocationInfo().lat;
            }

            @Override
            public double getLongitude()
            {
                return AmmoxBizService.getLocService().getCacheLocationInfo().lng;
            }

            @Override
            public Object getCurrency()
            {
                return null;
            }
        };
        // The two holder proxies registered next forward every call to this same
        // PayCommonParamsUtil singleton.
        PayCommonParamsUtil.getInstance().setCommonParamsProxy(commonParamsProxy);
        CommonProxyHolder.setProxy(new CommonProxyHolder.ICommonProxy()
        {
            @Override
            public HashMap<String, Object> getBaseParams(Context context)
            {
                return PayCommonParamsUtil.getInstance().getCommonParam(context);
            }

            @Override
            public boolean isLogin(Context context)
            {
                return PayCommonParamsUtil.getInstance().isLogin(context);
            }

            @Override
            public void doLogin(Context context)
            {
                PayCommonParamsUtil.getInstance().startLogin(context);
            }
        });
        HttpHeaderProxyHolder.setProxy(new HttpHeaderProxyHolder.IHeaderProxy()
        {
            @Override
            public HashMap<String, String> getHeaders()
            {
                // Builds a new map on each call, holding the single Productid entry.
                HashMap<String, String> map = new HashMap<>();
                map.put("Productid", String.valueOf(PRODUCT_ID));
                return map;
            }
        });
    }

    /**
     * Returns the standard offset from UTC in minutes. For example, a raw offset of 28800000 ms
     * gives 28800000 / 60000 = 480. getRawOffset leaves daylight saving out, and -1 comes back
     * when there is no default zone.
     */
    public static int getTimeZoneUtcOffset()
    {
        TimeZone tz = TimeZone.getDefault();
        if (tz != null)
        {
            return tz.getRawOffset() / 60000;
        }
        else
        {
            return -1;
        }
    }

    private static String filterChars(String src)
    {
        char[] chars = src.toCharArray();
        char[] newChars = new char[chars.length];
        int offset = 0;
        for (int i = 0; i < chars.length; ++i)
        {
            if (chars[i] > 31 && chars[i] < 127)
                newChars[offset++] = chars[i];

        }
        return new String(newChars, 0, offset);
    }
}
