/*
 * Process-wide singleton that starts the Hummer JS engine with a fixed namespace and sends JS logs
 * and JS exceptions to the payment logger and error trackers. It then initialises the shared
 * PayHttpManager. That HTTP config accepts a TLS hostname only if it is on a configurable
 * allow-list and also passes the platform's default verification. The allow-list is read from
 * ConfigStore on every check. The exposed-class set and the JsContextListener are only stored and
 * returned here.
 */
package com.didi.payment.hummer;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.tools.JSLogger;
import com.didi.hummer.trace.TraceImpl;
import com.didi.payment.base.net.HttpConfig;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.ErrorTracker;
import com.didi.payment.base.utils.ConfigStore;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.util.ErrorReporter;
import com.didi.payment.hummer.util.RavenTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;

public class HummerManager {
    private JsContextListener listener;
    private Set<Class> exposedClasses;

    private HummerManager() {

    }

    public static HummerManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class defers creating the instance until the first getInstance call, and JVM
     * class initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final HummerManager instance = new HummerManager();
    }

    public void init(Application context) {
        HummerSDK.init(context,
                new HummerConfig.Builder()
                        // 设置 JSContext 的名字
                        .setNamespace("hummer_namespace_fin_cashier")
                        // 设置 JS 日志打印
                        .setJSLogger(new JSLogger.Logger() {
                            @Override
                            public void log(int level, String msg) {
                                // Every JS log line goes to info, whatever its level.
                                PayLogger.info("HummerBase", "hummer-js", msg);
                            }
                        })
                        // 设置 Trace 实现类
                        .setEventTracer(new TraceImpl("YOUR_TRACE_APP_ID", "1.0"))
                        // 设置 JS 异常监听
                        .setExceptionCallback(new ExceptionCallback() {
                            @Override
                            public void onException(Exception exception) {
                                // Each JS exception is reported three ways: a log entry, an
                                // ErrorTracker event at level 0, and a Raven error carrying the
                                // stack trace text.
                                PayLogger.error("HummerBase", "HummerBase", "js exception", exception);
                                ErrorTracker.create().addError("hummer_error", "js exception", exception.toString()).setLevel(0).setThrowable(exception).track();
                                RavenTracker.trackError3("js exception", ErrorReporter.stackTraceToString(exception));
                            }
                        })
                        .builder()
        );
        // HTTP setup runs after the SDK init, using the config from buildNetConfig.
        PayHttpManager.getInstance().init(context, buildNetConfig());

    }

    public static HttpConfig buildNetConfig() {
        return new HttpConfig.Builder()
                .setVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Both checks must pass, and the && skips the default verifier for hosts
                        // that are not on the list.
                        return isHostVerified(hostname)
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .setHeaders(new HashMap<>())
                .build();
    }

    /**
     * 判断域名是否在配置的校验列表中
     */
    public static boolean isHostVerified(String host) {
        // The third argument is the list used when the config key is absent; entries may be full
        // URLs.
        String hosts = ConfigStore.getString("cashier_common_config", "host_verify_list", "[ \"https://pay.example\", \"https://wallet.example/web_wallet\" ]");
        if (TextUtils.isEmpty(hosts)) {
            return false;
        }
        // Malformed JSON or a non-string entry throws and is treated as not verified.
        try {
            JSONArray hostArray = new JSONArray(hosts);
            if (hostArray.length() == 0) {
                return false;
            }
            for (int i = 0; i < hostArray.length(); i++) {
                String ht = hostArray.getString(i);
                // A host matches an entry either exactly or by the host part of the entry parsed
                // as a URI, so any path in the entry is ignored; empty entries are skipped.
                if (!TextUtils.isEmpty(ht) && (ht.equals(host) || TextUtils.equals(host, Uri.parse(ht).getHost()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 加js可以获得的接口
     *
     * @param cls 需要向js暴露的接口
     */
    public void addExposedClasses(List<Class> cls) {
        // A null or empty list changes nothing; the set is created on first use, null elements are
        // skipped, and duplicates collapse in the HashSet.
        if (cls != null && !cls.isEmpty()) {
            if (exposedClasses == null) {
                exposedClasses = new HashSet<>();
            }
            for (Class c : cls) {
                if (c != null) exposedClasses.add(c);
            }
        }
    }

    public JsContextListener getListener() {
        return listener;
    }

    /**
     * Returns this so setListener can be chained.
     */
    public HummerManager setListener(JsContextListener listener) {
        this.listener = listener;
        return this;
    }


}//end of class
