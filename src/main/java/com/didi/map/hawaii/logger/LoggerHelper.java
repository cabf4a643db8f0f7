/*
 * Keeps app-wide logging state. init records the application context and package name and starts
 * one background HandlerThread, whose Handler is held in an AtomicReference; stopWorkThread tears
 * that thread down. The log methods forward non-empty text either to MR2LogSTripync under one
 * fixed tag or, only when the recorded package is the passenger package, to a Logger.
 * bamaiLogForPassenger therefore writes nothing until init has run.
 */
package com.didi.map.hawaii.logger;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.hawaii.MR2LogSTripync;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class LoggerHelper {
    private static final String COMMON_LOG_TAG = "Hawaii";

    private static final String DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";
    private static final String PASSENGER_PACKAGE_NAME = "com.sdu.didi.psnger";

    private static final String DIDI_SCTX_HWI_DRIVER_TAG = "_sctx_hwi_";

    private static final String DIDI_SCTX_HWI_PASSENGER_TAG = "_sctx_hwi_passenger_";

    private static Context mContext;

    private static String packageName = "";

    private static String phonenum = "";

    /**
     * Handler bound to the worker thread's looper. Null means no worker is running.
     */
    private static AtomicReference<Handler> mDataWorkHandler = new AtomicReference<>();

    private static AtomicReference<HandlerThread> mDataWorkThread = new AtomicReference<>();

    private static final Logger passengerLogger = LoggerFactory.getLogger(COMMON_LOG_TAG);

    /**
     * The references are cleared before the quit is posted, so a later init starts a fresh thread.
     * The posted Runnable runs on the worker itself, where it drops any messages still queued and
     * quits that thread's Looper.
     */
    public static void stopWorkThread() {
        final Handler handler = mDataWorkHandler.get();
        if (handler == null) {
            return;
        } else {
            mDataWorkHandler.set(null);
            mDataWorkThread.set(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                }
            });
        }
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
      
        // Holding the application context rather than the caller's avoids keeping an Activity
        // alive through this static field.
        mContext = context.getApplicationContext();
        packageName = WsgSecInfo.packageName(context.getApplicationContext());
        if (mDataWorkHandler == null) {
            mDataWorkHandler = new AtomicReference<>();
        }
        if (mDataWorkThread == null) {
            mDataWorkThread = new AtomicReference<>();
        }
        // A second init after a successful one only logs and returns, leaving the running thread
        // in place.
        if ((mDataWorkHandler.get() != null) && (mDataWorkThread.get() != null)) {
            bamaiLogForDriver("DataWorkThread has started already");
            return;
        }
        mDataWorkThread.set(new HandlerThread("DataWorkThread"));
        HandlerThread handlerThread = mDataWorkThread.get();
        // A freshly created HandlerThread is never alive, so this start always runs. getLooper
        // below waits until the started thread has prepared its looper.
        if ((handlerThread != null) && (handlerThread.isAlive() == false)) {
            handlerThread.start();
        }
        mDataWorkHandler.set(new Handler(mDataWorkThread.get().getLooper()));

        bamaiLogForDriver("init  DataWorkThread");

    }

    public static void setPhonenum(String phone) {
        phonenum = phone;
    }


    public static void bamaiLogForDriver(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        MR2LogSTripync.i("android_sync_trip", log);

    }


    public static void bamaiLogForPassenger1(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }

        MR2LogSTripync.i("android_sync_trip", log);
    }


    /**
     * 仅在乘客端应用中输出日志
     *
     * @param log
     */
    public static void bamaiLogForPassenger(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }

        // Compares with the package recorded by init. Any other app, or no init yet, drops the
        // message.
        if (!packageName.equals(PASSENGER_PACKAGE_NAME)) {
            return;
        }

        passengerLogger.info("[%s]: %s", "HWI_P", log);
    }

    /**
     * A new SimpleDateFormat is built per call because instances of that class are not thread-safe
     * to share.
     */
    private static String timeFormat(long currentTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date d1 = new Date(currentTime);
        return sdf.format(d1);
    }

    private static String timeFormat2(long currentTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date d1 = new Date(currentTime);
        return sdf.format(d1);
    }

}
