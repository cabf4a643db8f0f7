package com.telvevan.common.tracesdk;

import android.content.Context;

/**
 * The Wi-Fi hotspot trace of the location SDK. Stand-in for the trace collection and its upload
 * (an analytics upload, not part of this app): it keeps the settings and the running state that
 * the location SDK reads, and logs each start and stop to the given log.
 */
public final class TraceManager {

    private static volatile TraceManager sInstance;

    private final Context context;
    private IBamaiLogInterface logInterface;
    private int level;
    private boolean global;
    private boolean running;

    private TraceManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static TraceManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TraceManager.class) {
                if (sInstance == null) {
                    sInstance = new TraceManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setBamaiLogInterface(IBamaiLogInterface logInterface) {
        this.logInterface = logInterface;
    }

    /** How much the trace records (the location SDK asks for level 2). */
    public void setLevel(int level) {
        this.level = level;
    }

    /** Whether the trace runs outside the country the app serves. */
    public void setGlobal(boolean global) {
        this.global = global;
    }

    public boolean isGlobal() {
        return global;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void startTrace() {
        if (running) {
            return;
        }
        running = true;
        log("trace started, level " + level + (global ? ", global" : "") + ", uid " + TraceUtils.getUid(context));
    }

    public synchronized void stopTrace() {
        if (!running) {
            return;
        }
        running = false;
        log("trace stopped");
    }

    private void log(String msg) {
        if (logInterface != null) {
            logInterface.log(msg);
        }
    }
}
