/*
 * Entry point for SDK-wide setup and for looking up shared values. init prepares tracking, remote
 * config and the verify HTTP client, while the getters each resolve a value through a chain of
 * fallbacks. Business parameters and the application context are cached in static fields, so the
 * first non-null result is kept for the life of the process. The token is looked up afresh on
 * every call.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.util.DebugLog;
import com.didi.didipay.pay.util.DidiPayApolloUtils;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.unifylogin.api.LoginManager;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.garmetro.finance.ray.registry.RayRegistry;

public class DidipayApi {

    /**
     * Filled by the first non-null result of getBizParam and never cleared here.
     */
    private static IBizParam bizParam;
    private static Context applicationContext;

    public static void init(Context context) {
        RayRegistry.register("DidipayAPI", AppInfoUtil.getVersionName(context));

        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an activity.
        applicationContext = context.getApplicationContext();
        RavenTracker.initRaven(applicationContext);
        //Apollo的初始加载，在pay()之前完成
        DidiPayApolloUtils.init();
        DidipaySMUtils.init(context);
        DidipayVerifyHttpManager.getInstance().attachContext(context);
    }

    /**
     * 获取BizParam
     */
    public static IBizParam getBizParam() {
        // Each source is tried only if the previous one gave null: the init service, then a
        // directly registered IBizParam provider, then a conversion of the page SDK's business
        // data. The result can still be null.
        if (bizParam == null) {
            DebugLog.debug("DidipayAPI", "Load BizParam from ServiceProvider: IDidiPayInitService");
            IDidiPayInitService didiPayInitService = ServiceLoader.load(IDidiPayInitService.class).get();
            bizParam = didiPayInitService == null ? null : didiPayInitService.getBizParam();
        }
        if (bizParam == null) {
            DebugLog.debug("DidipayAPI", "Load BizParam from ServiceProvider: IBizParam");
            bizParam = ServiceLoader.load(IBizParam.class).get();
        }
        if (bizParam == null) {
            DebugLog.debug("DidipayAPI", "find BizParam failed, convert from BusinessDataParam");
            bizParam = DidipayTransUtil.convertBusinessDataParam(DidipayPageSDK.getBusinessDataParam());
        }
        return bizParam;
    }

    public static String getToken() {
        // Starts empty, so the init-service lookup below always runs. A missing service or param
        // leaves token null, which TextUtils.isEmpty treats like an empty string.
        String token = "";
        if (TextUtils.isEmpty(token)) {
            IDidiPayInitService didiPayInitService = ServiceLoader.load(IDidiPayInitService.class).get();
            IBizParamWithToken bizParam = didiPayInitService == null ? null : didiPayInitService.getBizParam();
            token = bizParam == null ? null : bizParam.token();
        }
        if (TextUtils.isEmpty(token)) {
            DDPSDKPayParams payParams = DidipayTask.getInstance().getPayParams();
            if (payParams != null) {
                token = payParams.token;
            }
        }
        // The login store's token is the last resort, used when neither the init service nor the
        // current pay params supplied one.
        return TextUtils.isEmpty(token) ? LoginManager.getStore().getToken() : token;
    }

    public static Context getApplicationContext() {
        // Covers the case where init was never called. If the init service is also absent, this
        // stays null and the lookup is repeated on the next call.
        if (applicationContext == null) {
            IDidiPayInitService didiPayInitService = ServiceLoader.load(IDidiPayInitService.class).get();
            applicationContext = didiPayInitService == null ? null : didiPayInitService.getApplicationContext();
        }
        return applicationContext;
    }
}
