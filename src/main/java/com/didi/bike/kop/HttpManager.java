/*
 * Sends KOP requests described by this package's ApiAnnotation through HttpService, with mock and
 * downgrade short-circuits in front. One shared instance comes from getInstance. init must receive
 * a non-null Context before any annotated request is sent; it stores the HttpService, loads the
 * ErrorHandler, creates the Downgrade and registers activity callbacks. The latest activity
 * lifecycle event recorded by those callbacks becomes each request's start state. performRequest
 * builds the url, body and headers, then tries MockService, then Downgrade, and only then sends.
 * Each sent request gets a KopContext and a KopCallback that parses the reply and posts the
 * outcome to the main thread.
 */
package com.didi.bike.kop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.bike.services.env.HostProvider;
import com.didi.bike.services.env.NetworkEnvService;
import com.didi.bike.services.http.HttpService;
import com.didi.bike.services.mock.MockService;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.SpiUtil;
import com.didi.bike.utils.handler.MainThreadHandler;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.util.NetworkUtil;
import com.didichuxing.foundation.util.TypeResolver;

import java.util.HashMap;
import java.util.List;

/**
 * 1、KopManager真正处理网络请求的入口
 * 2、参数封装定义在ApiAnnotation中
 * 3、处理最基本的错误
 */
@Deprecated
public class HttpManager {

    /**
     * Set only by init with a non-null argument; performRequest throws on annotated requests while
     * it is null.
     */
    private Context context;
    /**
     * Looked up once in init and used for every network send.
     */
    private HttpService service;
    /**
     * One handler shared by all KopContexts; KopCallback posts the outer callbacks through it.
     */
    private MainThreadHandler handler = new MainThreadHandler();
    /**
     * May be null; then every error reaches the outer callback, and default messages are empty
     * strings.
     */
    private ErrorHandler errorHandler;
    /**
     * Created in init and consulted before each network send.
     */
    private Downgrade downgrade;

    /**
     * Package-private so that KopManager, in the same package, can extend it while outside code
     * goes through getInstance.
     */
    HttpManager() {}

    public static HttpManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder is initialised on the first getInstance call, which gives a lazily created single
     * instance without locking.
     */
    static class Holder {
        private static HttpManager INSTANCE = new HttpManager();
    }

    public void init(Context context) {
        // A null context is reported as kop_init error -1001 and otherwise ignored, leaving any
        // earlier init in place.
        if (context == null) {
            AnalysisService analysisService = ServiceManager.getInstance().getService(this.context, AnalysisService.class);
            if (analysisService != null) {
                analysisService.report("kop_init", new HashMap<String, Object>() {
                    {
                        put("error_code", -1001);
                    }
                });
            }
            return;
        }
        this.context = context;
        this.service = ServiceManager.getInstance().getService(context, HttpService.class);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(mLifecycleCallback);
        initErrorHandler();
        downgrade = new Downgrade();
    }

    private void initErrorHandler(){
        // KopCallback and Downgrade null-check this field, so the loader is allowed to supply no
        // handler.
        ServiceLoader<ErrorHandler> serviceLoader = ServiceLoader.load(ErrorHandler.class);
        errorHandler = serviceLoader.get();
    }

    /**
     * The last lifecycle event seen; null until the first activity callback arrives.
     */
    private Lifecycle.Event state;
    /**
     * The hashCode of the activity that was most recently created, started or resumed; -1 until
     * then.
     */
    private int resumeActivityHashCode = -1;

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
            // Only that most recent activity can move the state to pause or stop. Example: B is
            // created after A, then A stops; A's hash differs from B's, so state stays ON_CREATE.
            if (resumeActivityHashCode == activity.hashCode()) {
                state = Lifecycle.Event.ON_PAUSE;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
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

    /**
     * NetworkEnvService must be registered, because its result is dereferenced directly.
     */
    private HostProvider getHostProvider(Context context, String productId) {
        return ServiceManager.getInstance().getService(context, NetworkEnvService.class).getHostProvider(productId);
    }

    /**
     * Captured as startState when a request is sent, and read again by KopCallback for the
     * errorState field.
     */
    public Lifecycle.Event getState() {
        return state;
    }

    /**
     * performRequest under the name that the pages call it by.
     */
    public <T> void request(Request<T> request, HttpCallback<T> callback) {
        performRequest(request, callback);
    }

    /**
     * A request with this package's ApiAnnotation needs init to have run; its productId selects
     * both the RequestBuilder and the host. Other requests go to the ammox KopService.
     */
    public <T> void performRequest(final Request<T> request, final HttpCallback<T> callback) {
        Class<?> clazz = request.getClass();
        // Only the request's runtime class is inspected for the annotation.
        ApiAnnotation annotation = clazz.getAnnotation(ApiAnnotation.class);
        // Requests described by the ammox annotations (ApiAnnotation, KopApi) are sent by the
        // ammox KopService, which reads them.
        if (annotation == null) {
            // Adapts the ammox callback to this package's HttpCallback and skips the call when
            // callback is null.
            AmmoxBizService.getKopService().performRequest(request, new com.didi.bike.ammox.biz.kop.HttpCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }
            });
            return;
        }
        // This check comes after the annotation test, so unannotated requests work without init.
        if (context == null) {
            throw new RuntimeException("Should call init() first before perform any request.");
        }
        String api = annotation.api();
        RequestBuilder requestBuilder = SpiUtil.load(RequestBuilder.class, annotation.productId());
        // apply runs first so the builder holds the request's values before the url, body and
        // headers are built.
        requestBuilder.apply(context, annotation, request);
        HostProvider hostProvider = getHostProvider(context, annotation.productId());
        String url = requestBuilder.buildUrl(hostProvider);
        // If buildBody throws IllegalAccessException, the request is still sent, with "{}" as its
        // body.
        String body = "{}";
        try {
            body = requestBuilder.buildBody();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        List<Pair<String, String>> headers = requestBuilder.buildHeaders();

        // The response class comes from the Request's generic parameter; it drives both the mock
        // lookup and JSON parsing.
        Class<T> type = (Class<T>) TypeResolver.getGenericTypeParameter(request);

        MockService mockService = ServiceManager.getInstance().getService(context, MockService.class);
        if (mockService != null) {
            T data = mockService.mockData(annotation.api(), type);
            // Mock data short-circuits only when both the data and callback are non-null.
            // onSuccess then runs synchronously on the caller's thread, not through the main
            // handler.
            if (data != null && callback != null) {
                callback.onSuccess(data);
                return;
            }
        }
        KopContext<T> kopContext = new KopContext<>();
        kopContext.api = api;
        kopContext.product = annotation.productId();
        kopContext.type = type;
        kopContext.outerCallback = callback;
        kopContext.mainHandler = handler;
        kopContext.errorHandler = errorHandler;
        kopContext.context = context;

        // True means Downgrade has already answered, so no kop_start report is made and nothing is
        // sent.
        if (downgrade.handle(kopContext)) {
            return;
        }

        AnalysisService analysisService = ServiceManager.getInstance().getService(kopContext.context, AnalysisService.class);
        if (analysisService != null) {
            analysisService.report("kop_start", new HashMap<String, Object>() {
                {
                    put("api", kopContext.api);
                    put("product", kopContext.product);
                    if (context != null) {
                        put("network_type", NetworkUtil.getNetworkTypeString(kopContext.context));
                        put("network_available", NetworkUtil.isAvailable(kopContext.context));
                        put("network_connected", NetworkUtil.isConnected(kopContext.context));
                    }
                }
            });
        }

        // The header string, body, start time and current state are kept for KopCallback's
        // analytics reports.
        service.performHttpRequest(url, body, headers, new KopCallback(kopContext, headers.toString(), body, SystemClock.elapsedRealtime(), state));
    }

    public String getCurrentServerTimeMillis() {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        if (storageService != null) {
            long diff = storageService.getLong("key_time_diff", 0L);
            // Example: local time 1,000,000 ms and a stored diff of 250 give "999750". Without
            // StorageService the answer is "0", not a time.
            return String.valueOf(System.currentTimeMillis() - diff);
        }
        return String.valueOf(0);
    }

    // 获取服务器与本地手机的时间差，单位是毫秒。
    public long getKopTimeDiff() {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        if (storageService != null) {
            return storageService.getLong("key_time_diff", 0L);
        }
        return 0L;
    }
}
