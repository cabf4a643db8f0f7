/*
 * Sends annotated requests as the KopService. init must receive an Application first; it registers
 * lifecycle tracking, loads the ErrorHandler and creates Downgrade. performRequest resolves the
 * request's annotation and builds URL, body and headers through a RequestBuilder chosen by
 * productId. It fills a KopContext, lets Downgrade short-circuit, and reports a sampled start
 * event. Only then does it pass the request to HttpService with a KopHttpCallback. The last
 * foreground activity's lifecycle state, kept by the callbacks, rides with each request. Server
 * time is derived from a stored offset.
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

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.analysis.AnalysisService;
import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.http.HttpService;
import com.didi.bike.utils.SpiUtil;
import com.didi.bike.utils.handler.MainThreadHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.foundation.util.NetworkUtil;
import com.didichuxing.foundation.util.TypeResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ServiceProvider(value = KopService.class, priority = 2)
public class HttpManager implements KopService {

    /**
     * Created in the constructor, so performRequest can post failures to the main thread even
     * before init.
     */
    private MainThreadHandler handler;
    private Context context;
    private Downgrade downgrade;

    private HttpService service;
    private ErrorHandler errorHandler;
    /**
     * Hash of the activity that last reached create, start or resume; -1 until any activity does.
     */
    private int resumeActivityHashCode = -1;
    /**
     * Null until the first activity lifecycle event arrives.
     */
    private Lifecycle.Event state;

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }

    public HttpManager() {
        handler = new MainThreadHandler();
    }

    /**
     * A null application is reported with the outer JSON error code as a marker, and the manager
     * stays uninitialized, so performRequest answers every
     * request with a failure.
     */
    @Override
    public void init(Application application) {
        if (null == application) {
            String eventId = "kop_init";
            Map<String, Object> attr = new HashMap<>();
            attr.put("error_code", Constant.ERROR_CODE_OUTER_JSON_ERROR);
            AmmoxBizService.getAnalysisService().report(eventId, attr);
            return;
        }

        this.context = application;
        this.service = AmmoxTechService.getHttpService();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(mLifecycleCallback);

        // Null if no provider is found; Downgrade then falls back to an empty default message.
        errorHandler = SpiUtil.load(ErrorHandler.class);

        downgrade = new Downgrade();
    }

    private HostProvider getHostProvider(Context context, String productId) {
        return AmmoxBizService.getNetworkEnvService().getHostProvider(productId);
    }

    @Override
    public Lifecycle.Event getState() {
        return state;
    }

    /**
     * A request that can't be built or sent answers the caller's failure callback on the main
     * thread, with the transport failure's code -1, instead of throwing.
     */
    @Override
    public <T> void performRequest(final Request<T> request, final HttpCallback<T> callback) {
        try {
            send(request, callback);
        } catch (final RuntimeException e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(-1, String.valueOf(e.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * Any RuntimeException thrown here, including the one for a missing init, reaches the caller
     * as onFail through performRequest.
     */
    private <T> void send(final Request<T> request, final HttpCallback<T> callback) {
        if (null == context) {
            throw new RuntimeException("Should call init() first before perform any request.");
        }

        Class<? extends Request> clazz = request.getClass();
        ApiAnnotation apiAnnotation = clazz.getAnnotation(ApiAnnotation.class);

        // DynamicRequest 没有类注解时使用其备用注解
        if (request instanceof DynamicRequest && apiAnnotation == null) {
            // The lookup order is the class ApiAnnotation, then a DynamicRequest's backup, then a
            // class KopApi wrapped by Values.of.
            apiAnnotation = ((DynamicRequest) request).getBackupApiAnnotation();
        }
        // A request class annotated with KopApi is sent with the same values.
        if (apiAnnotation == null && clazz.getAnnotation(KopApi.class) != null) {
            apiAnnotation = ApiAnnotation.Values.of(clazz.getAnnotation(KopApi.class));
        }

        // If none of the three gave an annotation, Values.api dereferences null, and the resulting
        // NullPointerException becomes an onFail.
        final String api = ApiAnnotation.Values.api(apiAnnotation);

        // The builder is chosen per productId, so each product line can shape its own URL, body
        // and headers.
        RequestBuilder builder = SpiUtil.load(RequestBuilder.class, ApiAnnotation.Values.productId(apiAnnotation));

        builder.apply(context, apiAnnotation, request);

        HostProvider hostProvider = getHostProvider(context, ApiAnnotation.Values.productId(apiAnnotation));

        String url = builder.buildUrl(hostProvider);

        // If buildBody throws IllegalAccessException, the body stays "{}" and the request is still
        // sent.
        String body = "{}";
        try {
            body = builder.buildBody();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        List<Pair<String, String>> headers = builder.buildHeaders();
        // A null header list is replaced with a mutable one so the OSim header below can be added.
        if (null == headers) {
            headers = new ArrayList<>();
        }

        // Only for the host named "OSim", and only when a cluster value is configured for this
        // product, is the sim-cluster header added.
        if (TextUtils.equals(hostProvider.getName(), "OSim")) {
            String simCluster = AmmoxBizService.getNetworkEnvService().getOSimNodeValue(ApiAnnotation.Values.productId(apiAnnotation));
            if (!TextUtils.isEmpty(simCluster)) {
                headers.add(new Pair<>("didi-header-sim-cluster", simCluster));
            }
        }

        // The result class is the request's generic type argument, for example Foo for a
        // Request<Foo> subclass.
        Class<T> type = (Class<T>) TypeResolver.getGenericTypeParameter(request);

        KopContext<T> kopContext = new KopContext<>();
        kopContext.api = api;
        kopContext.product = ApiAnnotation.Values.productId(apiAnnotation);
        kopContext.type = type;
        kopContext.outerCallback = callback;
        kopContext.mainHandler = handler;
        kopContext.errorHandler = errorHandler;
        kopContext.context = context;

        // Downgrade runs after the KopContext is complete, so a forced result can use the context,
        // callback and error handler.
        if (downgrade.handle(kopContext)){
            return;
        }

        String eventId = "kop_start";
        Map<String, Object> attr = new HashMap<>();
        attr.put("api", kopContext.api);
        attr.put("product", kopContext.product);
        Context context = kopContext.context;
        if (null != context) {
            attr.put("network_type", NetworkUtil.getNetworkTypeString(kopContext.context));
            attr.put("network_available", NetworkUtil.isAvailable(kopContext.context));
            attr.put("network_connected", NetworkUtil.isConnected(kopContext.context));
        }

        AnalysisService.Config config = new AnalysisService.Config();
        // A sample rate of 0.01 reports about one start event per hundred requests.
        config.sampleRate = 0.01f;
        AmmoxBizService.getAnalysisService().report(eventId, attr, config);

        // The lifecycle state and start time are captured at send time and handed to the callback
        // with the headers, body and success code.
        service.performHttpRequest(url, body, headers, new KopHttpCallback<T>(kopContext, headers.toString(), body, SystemClock.elapsedRealtime(), state, getSuccessCode()));
    }

    /**
     * Subclasses can override this to accept a different success code.
     */
    protected int getSuccessCode() {
        return KopHttpCallback.CODE_SUCCESS;
    }

    @Override
    public String getCurrentServerTimeMillis() {
        long diff = AmmoxTechService.getStorageService().getLong(Constant.KEY_TIME_DIFF, 0);
        // Local time minus the stored offset: with a local time of 1,000,000 and a diff of 500,
        // the result is "999500". With no stored diff, local time is returned unchanged.
        long ts = System.currentTimeMillis() - diff;
        return String.valueOf(ts);
    }

    @Override
    public long getKopTimeDiff() {
        return AmmoxTechService.getStorageService().getLong(Constant.KEY_TIME_DIFF, 0);
    }

    /**
     * Create, start and resume always take over the recorded activity. Pause and stop change the
     * state only for that same activity.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            resumeActivityHashCode = activity.hashCode();
            state = Lifecycle.Event.ON_CREATE;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            resumeActivityHashCode = activity.hashCode();
            state = Lifecycle.Event.ON_START;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumeActivityHashCode = activity.hashCode();
            state = Lifecycle.Event.ON_RESUME;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumeActivityHashCode == activity.hashCode()) {
                state = Lifecycle.Event.ON_PAUSE;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When activity A stops after activity B has resumed, the hashes differ and the state
            // stays ON_RESUME.
            if (resumeActivityHashCode == activity.hashCode()) {
                state = Lifecycle.Event.ON_STOP;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
