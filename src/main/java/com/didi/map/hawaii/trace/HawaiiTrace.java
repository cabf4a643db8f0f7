/*
 * Static trace helper. init stores the app context and package name and starts one background
 * HandlerThread, with a Handler on its looper, both held in AtomicReferences. reportTrace sends
 * non-empty messages to TraceReporter under a fixed key. logInfo writes non-empty messages to the
 * "Hawaii" logger only when the stored package name equals one hard-coded value. Because
 * packageName starts empty, logInfo logs nothing until init has run.
 */
package com.didi.map.hawaii.trace;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.map.hawaii.TraceReporter;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.concurrent.atomic.AtomicReference;

public class HawaiiTrace {
    private static final Logger logger = LoggerFactory.getLogger("Hawaii");
    private static AtomicReference<Handler> workHandler = new AtomicReference<>();
    private static AtomicReference<HandlerThread> workThread = new AtomicReference<>();
    private static Context appContext;
    private static String traceId = "";

    private static String packageName = "";
    
    public static void init(final Context context) {
        // A null context leaves every static field unchanged.
        if (context == null) return;
        
        appContext = context.getApplicationContext();
        packageName = AppInfoUtil.getPackageName(context.getApplicationContext());
        if (workHandler == null) {
            workHandler = new AtomicReference<>();
        }
        if (workThread == null) {
            workThread = new AtomicReference<>();
        }
        // A repeat call only reports that the thread is running and does not start a second one.
        if (workHandler.get() != null && workThread.get() != null) {
            reportTrace("DataWorkThread has started already");
            return;
        }
        
        workThread.set(new HandlerThread("DataWorkThread"));
        final HandlerThread handlerThread = workThread.get();
        if (handlerThread != null && !handlerThread.isAlive()) {
            handlerThread.start();
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // Handler is bound to that thread.
        workHandler.set(new Handler(workThread.get().getLooper()));
        reportTrace("init  DataWorkThread");
    }
    
    public static void setTraceId(final String id) {
        traceId = id;
    }
    
    public static void reportTrace(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TraceReporter.report("android_sync_trip", msg);
    }

    public static void logInfo(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Every other package name drops the message.
        if (!packageName.equals("com.sdu.didi.psnger")) {
            return;
        }

        logger.info("[%s]: %s", "HWI_P", msg);
    }
}
