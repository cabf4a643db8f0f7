/*
 * Sends login statistics events to the server through a single shared instance. `init` stores the
 * application context. Each `trackEvent` call then puts the event id into the caller's map, wraps
 * the map and type in a request and sends it asynchronously. Success or failure is only written to
 * the login log.
 */
package com.didi.unifylogin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.Map;

public class LoginUpPointUtil {
    /**
     * Prefix for every log line written by `trackEvent` and its callbacks.
     */
    private final static String TAG = "LoginUpPointUtil";
    /**
     * Holds the application context, not the caller's, so the singleton does not keep an activity
     * alive; it stays null until `init` runs.
     */
    private Context context;

    public static final String TYPE_PAGE_VIEW = "pageview";
    public static final String TYPE_ELAPSE = "elapse";
    public static final String TYPE_CLICK = "click";
    public static final String PRE_STATE = "pre_state";
    public static final String SUPPLIER = "supplier";//服务商
    public static final String ONE_LOGIN_TIMES = "cost";//一键登录的次数
    public static final String PAGE = "page";

    private LoginUpPointUtil() {
    }

    /**
     * Returns the instance built by `Holder`, which the JVM creates the first time `Holder` is
     * loaded.
     */
    public static LoginUpPointUtil getInstance() {
        return LoginUpPointUtil.Holder.loginUpPointUtil;
    }

    /**
     * Must run before `trackEvent`; until it does, every event is dropped without a log line.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The map passed in is changed in place, because the "event" key is added to the caller's own
     * object.
     */
    public void trackEvent(final String stat_type, String eventId, final Map<String, Object> stat_data) {
        try {
            if (context == null) {
                return;
            }
            LoginStatParam param = new LoginStatParam();
            // An empty or null event id adds no "event" key, so only the type and data are sent.
            if (!TextUtils.isEmpty(eventId)) {
                stat_data.put("event", eventId);
            }
            param.setStatData(stat_data);
            param.setStatType(stat_type);
            if (context == null) {
                LoginLog.write("LoginUpPointUtil context is null ");
                return;
            }
            // The request runs asynchronously and this method returns at once; the callbacks only
            // log, so a failed upload is not retried.
            LoginModel.getNet(context).loginStat(param, new RpcService.Callback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse loginStatResp) {
                    LoginLog.write(TAG + " trackEvent " + stat_type + " suc");
                }

                @Override
                public void onFailure(IOException e) {
                    LoginLog.write(TAG + " trackEvent " + stat_type + String.valueOf(stat_data) + " failure");
                }
            });
        } catch (Exception e) {
            LoginLog.write(TAG + " trackEvent error" + e.getMessage());
        }
    }


    private static class Holder {
        private static LoginUpPointUtil loginUpPointUtil = new LoginUpPointUtil();
    }
}
