/*
 * Periodically checks network reachability by running the system ping command and reporting the
 * outcome to a callback. startNetCheckWork schedules the check at once and then every 10 seconds
 * on one shared scheduler thread.
 */
package com.garvilix.prism.tool.realtime.http;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetChecker {

    private static ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);

    private static void checkNetValid(final INetCallback callback) {
        try {
            // Sends 2 packets with a 10-second deadline. Exit status 0 means replies came back;
            // any other status, or an exception, reports disconnected.
            Process p = Runtime.getRuntime().exec("ping -c 2 -w 10 intranet.example");
            int status = p.waitFor();
            Log.e("SEE_THIS", "net status = " + status);

            if (status == 0) {
                callback.onNetConnected();
            } else {
                callback.onNetDisconnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onNetDisconnected();
        }
    }

    public static void startNetCheckWork(final INetCallback callback) {
        // Each call adds another recurring task on the same thread; runs never overlap, and
        // callbacks fire on that thread.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                checkNetValid(callback);
            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    public interface INetCallback {
        void onNetConnected();

        void onNetDisconnected();
    }
}
