/*
 * Static route handlers for the "bicycle" module, each annotated so the router can match a route's
 * method name and fill the parameters from its query. The page routes (cert, entrance, qrscan)
 * pass their whole parameter map through parseBundle into gotoPage. gotoPage looks up the
 * registered Fragment class, then either hands the bundle to ListenerHub or starts the fragment,
 * using the drawer frame or the activity depending on whether the drawer is open. The other
 * handlers directly open an H5 page, a dynamic container bundle, a dialog or a mini program. Most
 * handlers first need ActivityStack to hold a business context and return silently without one.
 */
package com.quavinex.blackhorse.ui.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.ammox.tech.router.a.RouteMethod;
import com.didi.bike.ammox.tech.router.a.RouteParam;
import com.didi.bike.ammox.tech.router.a.RouteService;
import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.BeatlesSdk;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.ServiceUtils;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.NavigationImpl;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.DrawerManager;
import com.quavinex.blackhorse.ui.base.FragmentStack;
import com.quavinex.blackhorse.ui.beatles.BeatlesInitializer;
import com.quavinex.blackhorse.ui.beatles.BeatlesPageStack;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 该类的方法主要用于基础业务路由
 * <p>
 * 1) 方法必须添加注解 @RouteMethod
 * <p>
 * 2) 方法必须定义为static的
 * <p>
 * 3) 方法接收的参数，必须添加注解 @RouteParam，同时必须指定name字段，可选参数需要指定optional字段
 * <p>
 */
@ServiceInfo(name = "bicycle")
public class CommonPageRouter implements RouteService {

    /**
     * 认证中心
     */
    @RouteMethod(name = "cert")
    public static void cert(@RouteParam(name = "_AllParams_") Map<String, Object> params) {
        // Without a business context there is nowhere to show the page, so the route is dropped
        // without any error.
        if (ActivityStack.getBusinessContext() == null) {
            return;
        }
        // "_AllParams_" delivers every query parameter as one map, which gotoPage flattens into
        // string extras.
        gotoPage("cert", params);
    }

    /**
     * 入口页
     */
    @RouteMethod(name = "entrance")
    public static void entrance(@RouteParam(name = "_AllParams_") Map<String, Object> params) {
        if (ActivityStack.getBusinessContext() == null) {
            return;
        }
        gotoPage("entrance", params);
    }

    /**
     * 二维码
     */
    @RouteMethod(name = "qrscan")
    public static void qrscan(
            @RouteParam(name = "_AllParams_") Map<String, Object> params) {
        if (ActivityStack.getBusinessContext() == null) {
            return;
        }
        gotoPage("qrscan", params);
    }

    /**
     * 动态化场景
     */
    @RouteMethod(name = "dimina")
    public static void dimina(Context context,
                              @RouteParam(name = "namespace") String namespace,
                              @RouteParam(name = "bundle") String bundle,
                              @RouteParam(name = "page", optional = true) String page,
                              @RouteParam(name = "debugUrl", optional = true) String debugUrl,
                              @RouteParam(name = "props", optional = true) String props) {
        // Both namespace and bundle are required. page, debugUrl and props only refine the load
        // when they are present.
        if (ActivityStack.getBusinessContext() == null) {
            return;
        }

        if (TextUtils.isEmpty(namespace)) {
            return;
        }

        if (TextUtils.isEmpty(bundle)) {
            return;
        }

        // A fresh page stack and the environment version from BeatlesInitializer are attached
        // first. Then namespace is set as the URL and bundle as the name.
        BeatlesParams beatlesParams = new BeatlesParams();
        beatlesParams.setPage(new BeatlesPageStack());
        beatlesParams.setEnvVersion(BeatlesInitializer.getEnvVersion());
        beatlesParams.setUrl(namespace);
        beatlesParams.setName(bundle);

        // props is a JSON object string. A null, empty or malformed value leaves extras null
        // through the swallowed exception, so the load goes on without extras instead of failing.
        Map<String, Object> extras = null;
        try {
            extras = JsonUtils.fromJson(props, HashMap.class);
        } catch (Exception e) {
        }

        if (extras != null) {
            beatlesParams.setExtras(extras);
        }

        // A non-empty debugUrl replaces the entry the container would load from.
        if (!TextUtils.isEmpty(debugUrl)) {
            beatlesParams.setEntry(debugUrl);
        }

        if (!TextUtils.isEmpty(page)) {
            beatlesParams.setCachePath(page);
        }

        // The load uses whatever fields were set above, and nothing here reports success or
        // failure back to the caller.
        BeatlesSdk.load(beatlesParams);

    }

    /**
     * h5场景
     */
    @RouteMethod(name = "h5")
    public static void h5(Context context,
                          @RouteParam(name = "url") String url,
                          @RouteParam(name = "title", optional = true) String title,
                          @RouteParam(name = "modifiableTitle", optional = true) Boolean modifiableTitle,
                          @RouteParam(name = "isSupportCache", optional = true) Boolean isSupportCache,
                          @RouteParam(name = "isJumpToFragment", optional = true) Boolean isJumpToFragment,
                          @RouteParam(name = "isPostBaseParams", optional = true) Boolean isPostBaseParams) {
        boolean isLegal = false;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (!TextUtils.isEmpty(scheme) && scheme.startsWith("http") && !TextUtils.isEmpty(host)) {
                isLegal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rejected URLs are reported as a trace event before returning. This happens before the
        // business-context check, so bad URLs are recorded even when no page could be shown.
        if (!isLegal) {
            try {
                RideTrace.createEvent("tech_ride_web_open_failed")
                        .addParam("web_url", url).report();
            } catch (Exception e) {
            }
            return;
        }

        if (ActivityStack.getBusinessContext() == null) {
            return;
        }

        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        if (!TextUtils.isEmpty(title)) {
            params.title = title;
        }

        // A missing flag counts as true, and only an explicit false turns a feature off. These
        // flags undo the packing in H5Router.openWebPage, which writes showClose, showRefresh and
        // showNavBar into isPostBaseParams, isSupportCache and modifiableTitle.
        params.showClose = isPostBaseParams == null || isPostBaseParams;
        params.showRefresh = isSupportCache == null || isSupportCache;
        params.showNavBar = modifiableTitle == null || modifiableTitle;
        params.url = url;

        // The page is opened through the web view service with the caller's context, not the
        // business context.
        BizServices.getWebView().open(context, params);
    }

    /**
     * alert场景
     */
    @RouteMethod(name = "alert")
    public static void alert(final Context context, @RouteParam(name = "title", optional = true) String title,
                             @RouteParam(name = "content", optional = true) String content,
                             @RouteParam(name = "btn1", optional = true) String btn1,
                             @RouteParam(name = "btnAction1", optional = true) final String btnAction1,
                             @RouteParam(name = "btn2", optional = true) String btn2,
                             @RouteParam(name = "btnAction2", optional = true) final String btnAction2) {
        try {
            // A dialog is shown only when the top fragment of the main frame is a BaseFragment. In
            // any other case the route does nothing, and every exception is swallowed.
            Fragment currentFragment = FragmentStack.getInstance().getTopFragment(R.id.bh_main_frame);
            if (currentFragment instanceof BaseFragment) {
                DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(context);
                builder.setTitle(title);
                builder.setMessage(content);
                // btn2 labels the positive button and btn1 the negative one. Empty or null labels
                // are handed to the builder as they are.
                builder.setPositive(btn2);
                builder.setNegative(btn1);
                // The dialog is not cancelable, so it can only be dismissed through its buttons.
                builder.setCancelable(false);

                // Each click may open a further route string before the default AlertCallback
                // handling supplies the return value.
                builder.setListener(new AlertCallback() {
                    @Override
                    public boolean onNegativeClick() {
                        if (!TextUtils.isEmpty(btnAction2)) {
                            Router.openRoute(context, btnAction2);
                        }
                        return super.onNegativeClick();
                    }

                    @Override
                    public boolean onPositiveClick() {
                        if (!TextUtils.isEmpty(btnAction1)) {
                            Router.openRoute(context, btnAction1);
                        }
                        return super.onPositiveClick();
                    }
                });

                BaseFragment baseFragment = (BaseFragment) currentFragment;
                baseFragment.buildDialog(builder.build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 微信小程序场景
     *
     * @param context
     * @param userName     原始ID
     * @param path         [可选]小程序的页面路径
     * @param programType  [可选]正式版为 0，测试版为 1，体验版为 2。默认为正式版
     * @param extData      [可选]自定义数据信息
     */
    @RouteMethod(name = "wxMiniprogram")
    public static void wxMiniprogram(Context context,
                                     @RouteParam(name = "appId") String userName,
                                     @RouteParam(name = "path", optional = true) String path,
                                     @RouteParam(name = "programType", optional = true) Integer programType,
                                     @RouteParam(name = "extMsg", optional = true) String extData) {
        // Creating the API object needs a context. A non-empty mini program id is also needed; it
        // arrives as the "appId" route parameter and is sent as userName. Without either, nothing
        // is sent.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            return;
        }

        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req wxReq = new WXLaunchMiniProgram.Req();
        wxReq.userName = userName;

        if (!TextUtils.isEmpty(path)) {
            wxReq.path = path;
        }

        // Only 0, 1 and 2 are accepted. A null or any other value, for example 5, falls back to 0,
        // which the doc above names as the release version.
        if (programType == null || (programType != 0 && programType != 1 && programType != 2)) {
            wxReq.miniprogramType = 0;
        } else {
            wxReq.miniprogramType = programType;
        }

        if (!TextUtils.isEmpty(extData)) {
            wxReq.extData = extData;
        }

        // The return value of sendReq is ignored, so a failed launch is not reported anywhere.
        wxapi.sendReq(wxReq);
    }

    /**
     * 通用跳转页面方法
     *
     * @param rawParams 原生路由框架传递过来的路由参数
     */
    private static void gotoPage(String pageName,
                                 Map<String, Object> rawParams) {
        // parseBundle never returns null, so the Bundle overload always gets a bundle it can add
        // to.
        Bundle bundle = parseBundle(rawParams);
        gotoPage(pageName, bundle);
    }

    /**
     * 路由跳转到指定页面
     *
     * @param page   要跳转的页面
     * @param bundle 要传递的参数
     */
    private static void gotoPage(String page, Bundle bundle) {
        // The page name must map to a registered Fragment service class. This holds even for
        // "entrance" and "qrscan", which are never started as fragments here. An unknown name
        // returns silently.
        Class clazz = ServiceUtils.findServiceClassByName(Fragment.class, page);
        if (clazz == null) {
            return;
        }

        // With the drawer open, entrance and qrscan clear the drawer's fragment stack and resume
        // the hub before delivering the bundle. Any other page is pushed inside the drawer frame.
        if (DrawerManager.getInstance().isOpen()) {
            if ("entrance".equals(page)) {
                FragmentStack.getInstance().clearStack(R.id.bh_drawer_frame);
                ListenerHub.getInstance().handleResume();
                ListenerHub.getInstance().handleCreate(bundle);
            } else if ("qrscan".equals(page)) {
                FragmentStack.getInstance().clearStack(R.id.bh_drawer_frame);
                ListenerHub.getInstance().handleResume();

                // qrscan also sets key_back_to_home to true in the bundle before saving state.
                // This changes the bundle the caller passed in.
                bundle.putBoolean("key_back_to_home", true);
                ListenerHub.getInstance().handleSaveState(bundle);
            } else {
                // getBusinessContext builds a context bound to the drawer frame's navigation, so
                // the fragment is started in the drawer rather than the main frame.
                RideRouter.getInstance().startFragment(getBusinessContext(R.id.bh_drawer_frame), clazz, bundle);
            }
        } else {
            // With the drawer closed, entrance and qrscan go straight to the hub callbacks without
            // clearing anything. Other pages start in the activity's current business context.
            if ("entrance".equals(page)) {
                ListenerHub.getInstance().handleCreate(bundle);
            } else if ("qrscan".equals(page)) {
                ListenerHub.getInstance().handleSaveState(bundle);
            } else {
                RideRouter.getInstance().startFragment(ActivityStack.getBusinessContext(), clazz, bundle);
            }
        }
    }

    private static Bundle parseBundle(Map<String, Object> rawParams) {
        // Every value is stored as a string. Entries whose key is empty or whose value turns into
        // an empty string are skipped. A null value becomes the text "null" and is kept, so {a=1,
        // b="", c=null} yields a="1" and c="null".
        Bundle bundle = new Bundle();
        if (rawParams != null) {
            Iterator<Map.Entry<String, Object>> itr = rawParams.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Object> entry = itr.next();
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(String.valueOf(entry.getValue()))) {
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return bundle;
    }

    /**
     * url 路由跳转到订单列表页
     *
     * @param context activity
     */
    @RouteMethod(name = "orderList")
    public static void orderList(Context context) {
        if (context == null) {
            return;
        }

        // The order list route only signals the hub to stop; the context is checked for null but
        // not used otherwise.
        ListenerHub.getInstance().handleStop();
    }

    @RouteMethod(name = "viewRecommendParkingSpot")
    public static void viewRecommendParkingSpot(Context context,
            @RouteParam(name = "bizType") int bizType,
            @RouteParam(name = "fenceType") int fenceType) {
        // The int parameters are stored as ints, unlike parseBundle's strings, and go straight to
        // the Bundle overload of gotoPage.
        Bundle bundle = new Bundle();
        bundle.putInt("key_biz_type", bizType);
        bundle.putInt("key_fence_type", fenceType);
        gotoPage("ride_parking_cancel", bundle);
    }

    /**
     * A new BusinessContext is built on every call. It combines the given frame's navigation, the
     * map from MapService and the context held by ActivityStack.
     */
    private static BusinessContext getBusinessContext(int frameId) {
        NavigationImpl navigation = FragmentStack.getInstance().getNavigation(frameId);
        MapService mapService = ServiceManager.getInstance().getService(ActivityStack.getContext(), MapService.class);

        BusinessContext context = new BusinessContext();
        context.initContext(ActivityStack.getContext(), navigation, mapService.getMap(), null);

        return context;
    }
}
