/*
 * Opens a page from WebPageParams, trying a deep link first and deferring web pages that require
 * login until the user has logged in. openH5 tries param.source as a deep link. If that fails and
 * the url is marked as needing login while the user is logged out, it starts login and stores the
 * params and a weak context. The login listener registered in the constructor then replays the
 * stored request through the subclass's openH5Internal, which decides how the page is actually
 * shown.
 */
package com.didi.ride.openh5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.userinfo.UserInfoService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.ride.R;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.ToastHelper;

import java.lang.ref.WeakReference;

public abstract class AbsOpenH5Helper {

    /**
     * The same service is used in openH5 to check login state and to observe login events.
     */
    private final UserInfoService loginService = BizServices.getShare();

    /**
     * pendingParam, isWaitingLogin and contextRef together hold the deferred request; openH5
     * writes them and the login listener reads them.
     */
    private WebViewService2.WebPageParams pendingParam;

    private boolean isWaitingLogin;

    /**
     * Held weakly so a pending request does not keep the Context alive; if it has been collected
     * by the time login finishes, the request is dropped.
     */
    private WeakReference<Context> contextRef;

    private final UserInfoService.LoginEventListener loginListener =
            new UserInfoService.LoginEventListener() {
                @Override
                public void onLoginEvent(int evt) {
                    RideLog.log("login done, state===" + evt + ", isWaitingLogin=" + isWaitingLogin);
                    // Login events that arrive while no request is pending are ignored.
                    if (!isWaitingLogin) {
                        return;
                    }
                    switch (evt) {
                        // Only event 0 replays the request; any other event leaves isWaitingLogin
                        // true and the request still pending.
                        case 0:
                            if (contextRef == null || pendingParam == null
                                    || TextUtils.isEmpty(pendingParam.url)) {
                                break;
                            }
                            Context context = contextRef.get();
                            if (context == null) {
                                break;
                            }
                            // isWaitingLogin is still true at this point, so pages opened after a
                            // deferred login get isDestroyOnClose true; the flag is cleared
                            // afterwards.
                            openH5Internal(context, pendingParam, isWaitingLogin);
                            isWaitingLogin = false;
                            break;
                    }
                }
            };

    public AbsOpenH5Helper() {
        // Each instance registers its own listener once, at construction.
        loginService.addEventListener(loginListener);
    }

    public void openH5(Context context, WebViewService2.WebPageParams param) {
        if (context == null || param == null) {
            RideLog.log("AbsOpenH5Helper#openH5 invalid param ignore!!!");
            return;
        }
        // 先尝试打开DeepLink
        boolean openMiniProgramSuc = openDeepLink(context, param.source);
        // A successful deep link ends the call without opening the url; the toast appears only
        // when loadFromCache is set.
        if (openMiniProgramSuc) {
            if (param.loadFromCache) {
                ToastHelper.show(context, R.string.ride_open_mini_program);
            }
            return;
        }
        // The url is checked only after the deep link fails, so params that carry only a source
        // still work.
        if (TextUtils.isEmpty(param.url)) {
            RideLog.log("AbsOpenH5Helper#openH5 empty url ignore!!!");
            return;
        }
        // Opens at once with isDestroyOnClose false; clearing the flag also abandons any earlier
        // deferred request.
        if (loginService.isLogin() || !needsLogin(param.url)) {
            isWaitingLogin = false;
            openH5Internal(context, param, false);
        } else {
            // A later deferred call overwrites pendingParam, so only the most recent request is
            // replayed.
            loginService.login();
            isWaitingLogin = true;
            contextRef = new WeakReference<>(context);
            pendingParam = param;
        }
    }

    /**
     * 尝试打开DeepLink
     */
    public static boolean openDeepLink(Context context, String source) {
        // Returns true as soon as startActivity returns without throwing; any exception, such as
        // no activity handling the Uri, yields false. NEW_TASK lets a non-Activity context start
        // the intent.
        boolean success = false;
        try {
            if (TextUtils.isEmpty(source)) {
                return false;
            }
            Uri uri = Uri.parse(source);
            Intent openMiniAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            openMiniAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openMiniAppIntent);
            success = true;
            RideLog.log("openDeepLink ok...");
        } catch (Exception e) {
            RideLog.log("openDeepLink fail... msg===" + e.getMessage());
        }
        return success;
    }

    /**
     * True only when the query parameter needLogin is exactly "true", e.g. "...?needLogin=true";
     * "TRUE", a missing parameter or a parse failure all give false.
     */
    protected boolean needsLogin(String url) {
        try {
            String needLoginValue = Uri.parse(url).getQueryParameter("needLogin");
            return "true".equals(needLoginValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isDestroyOnClose is true only for pages replayed after a deferred login.
     */
    protected abstract void openH5Internal(Context context, WebViewService2.WebPageParams param,
                                           boolean isDestroyOnClose);

}
