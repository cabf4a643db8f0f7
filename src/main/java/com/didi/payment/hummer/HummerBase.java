/*
 * Process-wide singleton that sets up the Hummer JS engine and the payment HTTP client, and holds
 * export classes and a JS-init callback for other code to read. init routes JS logs and exceptions
 * to the payment logger, tracker and error reporter, then starts Hummer and the HTTP manager. The
 * HTTP manager gets a host verifier that accepts a host only if it is in a remotely configured
 * JSON allow-list and also passes the platform default HTTPS verifier. The export classes and
 * callback are plain shared fields with no locking.
 */
package com.didi.payment.hummer;

import android.app.Application;

import com.didi.hummer.Hummer;
import com.didi.hummer.HummerConfig;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.tools.JSLogger;
import com.didi.hummer.trace.DefaultTrackerAdapter;
import com.didi.payment.base.net.HttpConfig;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;

public class HummerBase {

    public static final String LOG_TAG = "HummerBase";
    public static final String EVENT_ID = "hummer_base";
    public static final String EVENT_ERROR_NAME = "hummer_error";

    private Set<Class> mExportClass;
    private CustomJSInitCallback mCallback;

    private HummerBase() {
    }

    public static HummerBase getInstance() {
        return SingleHolder.sInstance;
    }

    /**
     * Hummer.init runs before the HTTP manager init, and both get the same Application. JS
     * exceptions are logged, tracked at level 0 and sent to the error reporter.
     */
    public void init(Application context) {
        HummerConfig config = new HummerConfig.Builder()
                .setNamespace("hummer_namespace_fin_cashier")
                .setJSLogger(new JSLogger.Logger() {
                    @Override
                    public void log(int level, String msg) {
                        PayLogger.i(LOG_TAG, "hummer-js", msg);
                    }
                })
                .setTrackerAdapter(new DefaultTrackerAdapter("463581_android", "1.0"))
                .setExceptionCallback(new ExceptionCallback() {
                    @Override
                    public void onException(Exception e) {
                        PayLogger.e(LOG_TAG, LOG_TAG, "js exception", e);
                        PayTracker.getTracker().createErrorEvent(EVENT_ERROR_NAME, "js exception", e.toString()).level(0).exception(e).track();
                        UPRavenUtil.traceError("js exception", CommonUtil.reportException(e));
                    }
                })
                .builder();

        Hummer.init(context, config);

        PayHttpManager.getInstance().init(context, getDefaultHttpConfig());
    }

    /**
     * Each call builds a new config with empty headers. The verifier needs both the allow-list
     * check and the default verifier to pass, so a listed host whose certificate name does not
     * match still fails.
     */
    public static HttpConfig getDefaultHttpConfig(){
        return new HttpConfig.Builder()
                .setVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return isHostValid(hostname)
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .setHeaders(new HashMap<>())
                .build();
    }

    /**
     * Reads the allow-list as a JSON array string from remote config, with a built-in default
     * list. An empty string, an empty array, unparseable JSON or no matching entry all give false,
     * and null or empty entries are skipped.
     */
    public static boolean isHostValid(String hostname){
        String hostList = ApolloUtil.getApolloExperimentStringValue("cashier_common_config", "host_verify_list", "[ \"https://pay.cashier.example\", \"https://wallet.cashier.example/web_wallet\" ]");
        if(hostList == null || hostList.isEmpty()){
            return false;
        }

        try {
            JSONArray jsonArray = new JSONArray(hostList);
            if(jsonArray.length() == 0){
                return false;
            }

            for(int i = 0; i < jsonArray.length(); i++){
                String host = jsonArray.getString(i);
                if(host != null && !host.isEmpty() && matchesHost(host, hostname)){
                    return true;
                }
            }

        }catch (Exception e) {
        }

        return false;
    }

    /**
     * An entry matches if it equals the hostname ignoring case, or if it parses as a URI whose
     * host equals it ignoring case. An entry with a scheme and a path is cut down to its host
     * part, so a hostname that differs only in letter case still matches. A null or empty hostname
     * never matches.
     */
    private static boolean matchesHost(String entry, String hostname) {
        if (hostname == null || hostname.isEmpty()) {
            return false;
        }
        if (entry.equalsIgnoreCase(hostname)) {
            return true;
        }
        try {
            String entryHost = new URI(entry).getHost();
            return entryHost != null && entryHost.equalsIgnoreCase(hostname);
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * The set is created on the first add, so getExportClass returns null until a non-null class
     * is added. Nulls are dropped and duplicates collapse in the set.
     */
    public void addExportClass(List<Class> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mExportClass == null) {
            mExportClass = new HashSet<>();
        }
        for (Class clazz : list) {
            if (clazz != null) {
                mExportClass.add(clazz);
            }
        }
    }

    public void addExportClass(Class clazz){
        if(clazz != null){
            if (mExportClass == null) {
                mExportClass = new HashSet<>();
            }
            mExportClass.add(clazz);
        }
    }

    /**
     * Returns the field itself, so callers see later additions.
     */
    public Set<Class> getExportClass() {
        return mExportClass;
    }

    public CustomJSInitCallback getJSInitCallback(){
        return mCallback;
    }

    /**
     * Returns this so it can be chained after getInstance.
     */
    public HummerBase setJSInitCallback(CustomJSInitCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once.
     */
    private static class SingleHolder {
        private static final HummerBase sInstance = new HummerBase();
    }
}
