/*
 * Intercepts router calls and holds back h5 routes whose wrapped page asks for login while the
 * user is logged out. intercept() starts login, stores the full route url in waitingOpenUrl and
 * returns a no-op callable instead of proceeding. The listener registered in the constructor
 * replays that stored url through BikeRouter once login state 0 arrives, then clears it. Any route
 * that is let through also clears the stored url.
 */
package com.didi.ride.openh5;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.user.UserInfoService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.router.BikeRouter;
import com.didi.bike.ammox.tech.router.Callable;
import com.didi.bike.ammox.tech.router.Callback;
import com.didi.bike.ammox.tech.router.ParseInterceptor;
import com.didi.bike.ammox.tech.router.RouteIntent;
import com.didi.bike.utils.UIHandler;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.util.AppUtil;
import com.didi.ride.util.LogUtils;

import java.util.HashMap;

public class LoginInteceptorImpl implements ParseInterceptor {

    private final UserInfoService userInfoService = AmmoxBizService.getUserInfoService();
    /**
     * Shared between intercept() and the login listener; null or empty means no route is waiting.
     */
    private String waitingOpenUrl;

    public LoginInteceptorImpl() {
        userInfoService.addLoginStateChangedListener(new UserInfoService.LoginStateChangedListener() {
            @Override
            public void onLoginChanged(int state) {
                LogUtils.d("LoginInteceptorImpl login changed, state===" + state + ", waitingOpenUrl=" + waitingOpenUrl);
                if (state != 0 || TextUtils.isEmpty(waitingOpenUrl)) {
                    return;
                }

                long delayMillis = AppUtil.isIndependentApp() ? 1000 : 100;
                UIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BikeRouter.start(GlobalContext.getContext(), waitingOpenUrl);
                        // Cleared after the replay so a later state-0 event does not open the same
                        // page again.
                        waitingOpenUrl = null;
                    }
                }, delayMillis);
            }
        });
    }

    /**
     * Returns true only when needLogin is exactly "true"; a missing parameter gives false, and a
     * null url makes Uri.parse throw, which is caught and also gives false.
     */
    protected boolean loginNeeded(String url) {
        try {
            boolean bLoginNeeded = false;
            Uri uri = Uri.parse(url);
            final String loginNeeded = uri.getQueryParameter("needLogin");
            if ("true".equals(loginNeeded)) {
                bLoginNeeded = true;
            }
            return bLoginNeeded;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public Callable<?> intercept(Chain chain) {
        RouteIntent routeIntent = chain.routeIntent();
        String url = routeIntent.getOriginUrl();
        LogUtils.d("login interceptor url===" + url);
        // The do-while(false) lets a non-h5 route break straight to the proceed path at the end.
        do {
            if (!"h5".equals(routeIntent.getMethodName())) {
                break;
            }
            try {
                Uri uri = Uri.parse(url);
                // The login test reads the page url wrapped in the url parameter, not the route
                // url itself.
                String wrappedUrl = uri.getQueryParameter("url");
                if (!userInfoService.isLoginValid() && loginNeeded(wrappedUrl)) {
                    userInfoService.login();
                    // The whole route url is kept rather than the wrapped page, so the replay goes
                    // back through the same h5 route.
                    waitingOpenUrl = url;
                    return new EmptyCallable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
        // Reached for non-h5 routes, for pages that need no login, when the user is already logged
        // in and after a parse error; clearing here drops any older pending url.
        waitingOpenUrl = null;
        return chain.proceed(routeIntent);
    }

    /**
     * Takes the place of a held-back route: it only logs, and passes any callback an empty map so
     * the caller still gets a result.
     */
    private static class EmptyCallable implements Callable<Void> {

        @Override
        public Void call(Context context) throws Exception {
            AmmoxTechService.getLogService().logi("BikeRouter", "EmptyCallable");
            return null;
        }

        @Override
        public Void call(Context context, Callback callback) {
            AmmoxTechService.getLogService().logi("BikeRouter", "EmptyCallable");
            if (null != callback) {
                callback.onResult(new HashMap<>());
            }
            return null;
        }
    }
}
