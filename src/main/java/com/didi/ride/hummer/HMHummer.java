/*
 * Configures and initializes the Hummer engine for ride pages. init builds a HummerConfig with a
 * logger that forwards JS log lines to Logcat, plus an exception callback. It also adds a
 * navigator adapter that opens Hummer pages in HummerRideActivity and sends custom pages through
 * DRouter. BundleKey holds bundle names, one of which HummerRideActivity looks for in page URLs.
 */
package com.didi.ride.hummer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.didi.drouter.api.DRouter;
import com.didi.hummer.Hummer;
import com.didi.hummer.HummerConfig;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.adapter.navigator.impl.DefaultIntentCreator;
import com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer.core.common.logger.JSLogger;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.ride.hummer.stack.RideActivityStackManager;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.util.Utils;

public class HMHummer {

    private static final String TAG = "RideHummer";

    /**
     * Both start helpers in HummerRideActivity call this before each launch, so the config is
     * rebuilt and Hummer.init runs again every time a page is started that way; the exception
     * callback captures context.
     */
    public static void init(final Context context) {

        HummerConfig config = new HummerConfig.Builder()
                .a(Log.VERBOSE)
                .setJSLogger(new JSLogger.Logger() {
                    @Override
                    public void a(int priority, String message) {
                        // Every JS log line goes to Log.d whatever its priority value.
                        Log.d(TAG, message);
                    }
                })
                .setExceptionCallback(new ExceptionCallback() {
                    @Override
                    public void onException(Exception e) {
                        // The toast appears only in a debuggable build; the exception is logged
                        // either way.
                        if (Utils.isDebug(context)) {
                            Toast.makeText(context.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        Log.e(TAG, "HMHummer Exception", e);
                    }
                })
                .setNavigatorAdapter(new DefaultNavigatorAdapter(new DefaultIntentCreator() {
                    @Override
                    public Intent createHummerIntent(Context context, NavPage page) {
                        Intent intent = new Intent(context, HummerRideActivity.class);
                        a(intent, page);
                        // With this flag true, HummerRideActivity shows its loading view until the
                        // bundle's script is handed over.
                        intent.putExtra(HummerRideActivity.EXTRA_NEED_LOAD, true);
                        return intent;
                    }

                    @Override
                    public Intent createCustomIntent(Context context, NavPage page) {
                        RideActivityStackManager.a().b();
                        // Only URLs starting with OneTravel are routed through DRouter. The method
                        // returns null in every case, so the navigator never receives an Intent
                        // from this path.
                        if (!TextUtils.isEmpty(page.url) && page.url.startsWith("OneTravel")) {
                            DRouter.build(page.url).start(context);
                        }
                        return null;
                    }
                }))
                .build();

        // Hummer.init receives the application instance from DIDIApplication, not the context
        // passed in.
        Hummer.init(DIDIApplication.getInstance(), config);
    }

    public static class BundleKey {
        public static final String ABROAD_CERT_BUNDLE = "Hummer_Bundle_AbroadCert";
        public static final String ABROAD_CERT_STANDER_BUNDLE = "Hummer_Bundle_AbroadCert_Stander";
    }
}
