package com.didichuxing.bigdata.dp.locsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The threads of the location SDK: a worker for locating, one for the passive GPS listener, one
 * for the network location requests of the fused provider, a general worker and the main thread.
 */
public final class ThreadDispatcher {

    /** A thread with a handler, started on first use (or by start) and stopped by stop. */
    public static final class DispatchThread {
        private final String mName;
        private HandlerThread mThread;
        private Handler mHandler;

        DispatchThread(String name) {
            mName = name;
        }

        public synchronized void start() {
            if (mThread == null) {
                mThread = new HandlerThread(mName);
                mThread.start();
                mHandler = new Handler(mThread.getLooper());
            }
        }

        public synchronized void stop() {
            if (mThread != null) {
                mThread.quitSafely();
                mThread = null;
                mHandler = null;
            }
        }

        private synchronized Handler handler() {
            start();
            return mHandler;
        }

        public boolean post(Runnable task) {
            return handler().post(task);
        }

        public boolean postDelayed(Runnable task, long delayMs) {
            return handler().postDelayed(task, delayMs);
        }

        public void removeCallbacks(Runnable task) {
            handler().removeCallbacks(task);
        }

        /** Runs the task at once when already on this thread, else posts it. */
        public void run(Runnable task) {
            Handler h = handler();
            if (Looper.myLooper() == h.getLooper()) {
                task.run();
            } else {
                h.post(task);
            }
        }

        public Looper getLooper() {
            return handler().getLooper();
        }
    }

    private static final DispatchThread LOCATE = new DispatchThread("didi-loc-locate");
    private static final DispatchThread PASSIVE = new DispatchThread("didi-loc-passive");
    private static final DispatchThread FLP_NLP = new DispatchThread("didi-loc-flp-nlp");
    private static final DispatchThread WORK = new DispatchThread("didi-loc-work");
    private static Handler sMain;

    private ThreadDispatcher() {
    }

    /** The general worker (another build's name of {@link #getWorkThread()}). */
    public static DispatchThread getInstance() {
        return WORK;
    }

    public static DispatchThread getWorkThread() {
        return WORK;
    }

    public static DispatchThread getLocateDispatcher() {
        return LOCATE;
    }

    public static DispatchThread getPassiveDispatcher() {
        return PASSIVE;
    }

    public static DispatchThread getFlpRequestDidiNlpThread() {
        return FLP_NLP;
    }

    public static synchronized Handler getMainThread() {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        return sMain;
    }
}
