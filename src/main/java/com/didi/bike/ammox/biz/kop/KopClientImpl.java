/*
 * Sends KOP requests. request takes the request's KopApi and finds the product's RequestAccess
 * builder, or hands the request to KopService. It then builds URL, body and headers, lets
 * DowngradeHelper answer the request locally, and otherwise sends it through HttpService with a
 * KopResponseHandler that parses the reply and posts the callback. init3 must run first: it stores
 * the application context, registers the activity callbacks and resolves the services. The
 * activity callbacks keep lifecycleEvent current, and each request records it as its start state.
 */
package com.didi.bike.ammox.biz.kop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.analytics.AnalyticsService.SampleRate;
import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.http.HttpService;
import com.didi.bike.utils.ServiceUtils;
import com.didi.bike.utils.handler.MainThreadHandler;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.foundation.util.NetworkUtils;
import com.didichuxing.foundation.util.TypeResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * KopClient的实现类
 */
@ServiceInfo(api = 2)
public class KopClientImpl implements KopClient {
    /**
     * Set only by a successful init3; while it is null, request throws.
     */
    private Context appContext;
    private Lifecycle.Event lifecycleEvent;
    /**
     * Null when no DowngradePolicy is registered. Handlers then use empty error messages and never
     * suppress a failure.
     */
    private DowngradePolicy downgradePolicy;
    private DowngradeHelper downgradeHelper;
    private HttpService httpService;
    private KopService kopService;
    /**
     * Shared by every RequestHolder; handlers post the caller's callbacks through it.
     */
    private MainThreadHandler statsCollector = new MainThreadHandler();
    /**
     * Hash of the activity that last reached create, start or resume, or -1 before any has. Pause
     * and stop count only from that same activity. For example, if A stops after B has resumed,
     * the hashes differ and lifecycleEvent stays ON_RESUME.
     */
    private int activityHash = -1;
    private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityHash = activity.hashCode();
            lifecycleEvent = Lifecycle.Event.ON_CREATE;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityHash = activity.hashCode();
            lifecycleEvent = Lifecycle.Event.ON_START;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityHash = activity.hashCode();
            lifecycleEvent = Lifecycle.Event.ON_RESUME;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activityHash == activity.hashCode()) {
                lifecycleEvent = Lifecycle.Event.ON_PAUSE;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activityHash == activity.hashCode()) {
                lifecycleEvent = Lifecycle.Event.ON_STOP;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void init2(Context context) {
    }

    @Override
    public void init3(Application application) {
        // Without an application nothing is set up. The failure is tracked with error_code -1001,
        // and later requests throw because appContext stays null.
        if (application == null) {
            Map<String, Object> store = new HashMap<>();
            store.put("error_code", -1001);
            BizServices.getAnalytics().track("kop_init", store);
            return;
        }
        // appContext is set before anything else, since request checks it to tell whether init3
        // has run.
        appContext = application;
        httpService = TechServices.getHttpService();
        ((Application) appContext.getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
        downgradePolicy = ServiceUtils.getService(DowngradePolicy.class);
        downgradeHelper = new DowngradeHelper();
        kopService = AmmoxServiceManager.getInstance().getService(KopService.class);
        // Requests without a RequestAccess builder reach kopService, which is initialized only
        // here.
        kopService.init(application);
    }

    private EnvConfig getEnvironment(Context context, String product) {
        // The environment is looked up by product alone; the context argument is not used.
        return BizServices.getConfig().findConfig(product);
    }

    @Override
    public Lifecycle.Event getLifecycleEvent() {
        // Null until the first activity callback arrives.
        return lifecycleEvent;
    }

    @Override
    public <T> void request(Request<T> req, KopCallback<T> callback) {
        if (appContext == null) {
            throw new RuntimeException("Should call init() first before perform any request.");
        }

        // A class annotation wins over getApiInfo.
        KopApi apiAnnotation = req.getClass().getAnnotation(KopApi.class);
        // kopApi is null when neither the annotation nor getApiInfo gives one.
        KopApi kopApi = req instanceof DynamicRequest && apiAnnotation == null ?
                ((DynamicRequest<T>) req).getApiInfo() :
                apiAnnotation;

        // The request builder is looked up by product name, so each product supplies its own URL,
        // body and headers. @ApiAnnotation requests, and products without one, go to the KopService.
        RequestAccess<T> reqDelegate = kopApi == null ? null : ServiceUtils.getServiceByName(RequestAccess.class, kopApi.product());
        if (reqDelegate == null) {
            performByKopService(req, callback);
            return;
        }
        String api = kopApi.api();
        String product = kopApi.product();

        // The delegate receives the request here, before its URL, body and headers are read.
        reqDelegate.init(appContext, kopApi, req);
        EnvConfig evn = getEnvironment(appContext, product);

        String url = reqDelegate.getUrl(evn);

        // If getBody throws IllegalAccessException, the request still goes out with an empty JSON
        // object as its body.
        String body = "{}";
        try {
            body = reqDelegate.getBody();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        List<Pair<String, String>> headers = reqDelegate.getHeaders();
        // A fresh list replaces null because the simulation header below may be appended to it.
        if (headers == null) {
            headers = new ArrayList<>();
        }

        // Only when the product's environment base URL is the literal OSim is that product's
        // configured cluster sent in the didi-header-sim-cluster header. An empty cluster adds
        // nothing.
        if (TextUtils.equals(evn.getBaseUrl(), "OSim")) {
            String cluster = BizServices.getConfig().getNodeValue(kopApi.product());
            if (!TextUtils.isEmpty(cluster)) {
                headers.add(new Pair<>("didi-header-sim-cluster", cluster));
            }
        }

        // The result type is resolved from the request object. The handler parses the reply data
        // into it, and Void skips parsing altogether.
        Class<T> resultType = (Class<T>) TypeResolver.resolve(req);
        final RequestHolder<T> requestHolder = new RequestHolder<>();
        requestHolder.api = api;
        requestHolder.product = product;
        requestHolder.resultType = resultType;
        requestHolder.callback = callback;
        requestHolder.statsCollector = statsCollector;
        requestHolder.downgradePolicy = downgradePolicy;
        requestHolder.context = appContext;
        //校验是否触发降级
        if (downgradeHelper.tryDowngrade(requestHolder)) {
            // A downgraded request has already been answered, so nothing is tracked and nothing is
            // sent.
            return;
        }
        Map<String, Object> storeMap = new HashMap<String, Object>();
        storeMap.put("api", requestHolder.api);
        storeMap.put("product", requestHolder.product);
        if (appContext != null) {
            storeMap.put("network_type", NetworkUtils.getNetworkType(requestHolder.context));
            storeMap.put("network_available", NetworkUtils.isNetworkAvailable(requestHolder.context));
            storeMap.put("network_connected", NetworkUtils.isNetworkConnected(requestHolder.context));
        }

        final SampleRate sampleRate = new SampleRate();
        sampleRate.sampleRate = 0.01f;
        //对一些基础能力接口进行采样
        BizServices.getAnalytics().trackSampled("kop_start", storeMap, sampleRate);

        // The elapsed-realtime start and the current lifecycleEvent let the handler report
        // duration and start state in its analytics.
        final KopResponseHandler<T> responseHandler = new KopResponseHandler<>(requestHolder,
                headers.toString(), body, SystemClock.elapsedRealtime(), lifecycleEvent, getTimeout());

        // 发起请求
        httpService.requestSync(url, body, headers, responseHandler);
    }

    /**
     * A request sent without a callback (a report whose answer nobody reads) is answered to no one,
     * as KopResponseHandler does.
     */
    private <T> void performByKopService(Request<T> req, final KopCallback<T> callback) {
        // The KopService callback is adapted to the caller's KopCallback, with onFail mapped to
        // onFailure. No downgrade check, analytics or response handler takes part on this path.
        kopService.performRequest(req, new HttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    @Override
    public String getServerTime() {
        // The stored offset defaults to 0, which gives local time. With local time 1,000,000 ms
        // and a stored diff of 5,000, the result is "995000".
        long timeDiff = TechServices.getTraceService().getLong("key_time_diff", 0L);
        // 获取当前服务器的时间戳
        return String.valueOf(System.currentTimeMillis() - timeDiff);
    }

    @Override
    public long getTimeDiff() {
        // Same stored offset that getServerTime subtracts, or 0 when none is stored.
        return TechServices.getTraceService().getLong("key_time_diff", 0L);
    }


    /**
     * This value becomes the KopResponseHandler success code. A reply counts as a success only
     * when its JSON code equals 200.
     */
    protected int getTimeout() {
        return 200;
    }

}
