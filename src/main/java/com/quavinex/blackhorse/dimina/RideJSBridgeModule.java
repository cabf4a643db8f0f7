/*
 * Exposes native functions to a Dimina mini program's JavaScript under the module name
 * "RideJSBridgeModule". The functions report which server environment the app runs against, or
 * open a native page from a "blackhorse" URL. getEnv answers at once through the callback. The two
 * navigation methods post their work to the UI thread. navigateToNativeWithAppClose marks the mini
 * program closed and finishes its activity, then hands the same parameters to navigateToNative,
 * which picks a destination by the URL path.
 */
package com.quavinex.blackhorse.dimina;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.ammox.tech.router.Uri;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.NetworkEnvService;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.base.module.BaseServiceModule;
import com.didi.dimina.container.bridge.api.JsCallback;
import com.didi.dimina.container.bridge.api.JsMethod;
import com.didi.dimina.container.bridge.api.JsModule;
import com.didi.dimina.container.store.MinaStateStore;
import com.didi.dimina.container.util.CallbackUtil;
import com.didi.dimina.container.util.JSONUtil;
import com.didi.dimina.container.util.UIThreadUtil;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.WebUtil;
import com.quavinex.blackhorse.biz.router.BizRouter;

import org.json.JSONObject;

@JsModule(value = "RideJSBridgeModule")
public class RideJSBridgeModule extends BaseServiceModule {
    private static final String BRIDGE_NAVIGATE_NATIVE = "navigateToNative";
    private static final String BRIDGE_NAVIGATE_NATIVE_WITH_CLOSE_DIMINA = "navigateToNativeWithAppClose";
    private static final String BRIDGE_GET_ENV = "getEnv";
    /**
     * 域名环境
     * PRE 预发布环境
     * DEV 开发环境
     * PRD 正式环境
     */
    private static final String ENV_PRE_ONLINE = "PreOnline";
    private static final String ENV_STABLE = "Stable";
    /**
     * getEnv compares the environment name against this value and reports "PRE" when they match.
     */
    private static final String ENV_ONLINE = "PreOnline";

    /**
     * 跳转原生业务页（二级业务）
     */
    private static final String PAGE_H5 = "/h5";
    private static final String PAGE_BOOK_PAGE = "/bookPage";
    /**
     * 找车
     */
    private static final String PAGE_FIND_NEAR_BIKE = "/findNearBike";
    /**
     * 订单列表
     */
    private static final String PAGE_ORDER_LIST = "/orderList";
    /**
     * 停车点详情页
     */
    private static final String PAGE_VIEW_RECOMMEND_PARKING_SPOT = "/viewRecommendParkingSpot";
    /**
     * 人脸识别
     */
    private static final String PAGE_DI_FACE = "/diface";

    private static final String PAGE_ENTRANCE = "/entrance";
    public RideJSBridgeModule(DMMina DMMina) {
        super(DMMina);
    }

    @JsMethod(value = BRIDGE_GET_ENV)
    public void getEnv(JSONObject param, JsCallback callback) {
        // The environment name is looked up under the key "ofo" and mapped to a short code. For
        // example, "Stable" gives {"env":"DEV"}, and any name not matched by a case, such as an
        // unknown one, falls through to "PRD".
        String region = ServiceManager.getInstance().getService(null, NetworkEnvService.class).getEnvName("ofo");
        String env;
        switch (region) {
            case ENV_ONLINE:
                env = "PRE";
                break;
            case ENV_STABLE:
                env = "DEV";
                break;
            default:
                env = "PRD";
                break;
        }

        JSONObject obj = new JSONObject();
        JSONUtil.put(obj, "env", env);
        RideLog.log(BRIDGE_GET_ENV, env);
        CallbackUtil.callbackSuccess(obj, callback);
    }

    @JsMethod(value = BRIDGE_NAVIGATE_NATIVE_WITH_CLOSE_DIMINA)
    public void navigateToNativeWithAppClose(JSONObject param, JsCallback callback) {
        // Closing comes first. navigateToNative then posts a second runnable, so the native page
        // opens on a later UI pass, after finish() has been requested.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDimina != null) {
                    FragmentActivity activity = mDimina.getActivity();
                    // The mini program index is recorded as closed even when the activity is null
                    // or already finishing, so only the finish call depends on the activity's
                    // state.
                    MinaStateStore.setClosed(mDimina.getMinaIndex(), true);
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
                navigateToNative(param, callback);
            }
        });
    }

    @JsMethod(value = BRIDGE_NAVIGATE_NATIVE)
    public void navigateToNative(JSONObject param, JsCallback callback) {
        UIThreadUtil.runOnUiThread(() -> {
            try {
                String urlStr = param.optString("url");
                Uri url = Uri.parse(urlStr);

                // Only URLs with the "blackhorse" scheme, compared case-insensitively, are routed.
                // A URL with any other scheme is ignored and the callback is not invoked.
                if (TextUtils.equals(url.getScheme().toLowerCase(), "blackhorse")) {
                    // The path must equal one of the PAGE_ constants exactly, including the
                    // leading slash.
                    switch (url.getPath()) {
                        case PAGE_H5:
                            // The full URL string is passed on, not just its path.
                            WebUtil.openWebPage(mDimina.getActivity(), urlStr);
                            break;
                        case PAGE_BOOK_PAGE:
                            RideRouter.getInstance().startPage(ActivityStack.getTopBusinessContext(), "ride_book");
                            break;
                        case PAGE_FIND_NEAR_BIKE:
                            Bundle bundle2 = new Bundle();
                            bundle2.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                            RideRouter.getInstance().startPage(ActivityStack.getTopBusinessContext(), "ride_show_vehicles", bundle2);
                            break;
                        case PAGE_ORDER_LIST:
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                            // Over the mini program, in the container of the activity hosting it.
                            DMNativePage.show(mDimina.getActivity(), DMTripsFragment.class, bundle);
                            break;
                        case PAGE_VIEW_RECOMMEND_PARKING_SPOT:
                            Router.openRoute(mDimina.getActivity(), urlStr);
                            break;
                        case PAGE_DI_FACE:
                            // This is the only branch that hands the JS callback on. The other
                            // branches never answer it.
                            DiFaceHelper.startVerify(callback);
                            break;
                        case PAGE_ENTRANCE:
                            // The home (entrance) page, as the "entrance" route opens it.
                            BizRouter.getInstance().showHomePage(new Bundle());
                            break;
                        default:
                            // An unmatched path is logged with the whole parameter object so the
                            // caller's request can be seen.
                            RideLog.log("RideJSBridgeModule unexpected ", "navigateToNative:" + param.toString());
                            break;
                    }
                }
            } catch (Exception e) {
                // An exception from parsing the URL or opening a page is printed and swallowed,
                // and no error reaches the JS side.
                e.printStackTrace();
            }
        });
    }
}
