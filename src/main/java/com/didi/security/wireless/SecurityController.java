/*
 * Runs one background worker thread that drains two queues, security messages and plain runnables,
 * guarded by a single lock and its condition. init keeps the first context and starts the thread
 * once. The post overloads enqueue work and signal the worker. The worker sleeps while both queues
 * are empty, takes one item per pass, and runs it outside the lock; messages go to
 * SecurityLib.report. stop sets the quit flag, wakes the worker and clears both queues.
 */
package com.didi.security.wireless;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SecurityController {
    private Context mContext;
    private Thread mThread;
    private ReentrantLock mLock = new ReentrantLock();
    private Condition mCondition = mLock.newCondition();
    /**
     * Volatile so the worker sees a quit request even when it reads the flag outside the lock.
     */
    private volatile boolean mIsLooperQuit = false;
    private Queue<SecurityMessage> mMessageQueue = new LinkedList<>();
    private Queue<Runnable> mRunnableQueue = new LinkedList<>();

    /**
     * Read only inside start, so it must be set before init to affect the thread.
     */
    private static boolean isPriorityOn = false;

    public void init(Context context) {
        // 保护性代码，只初始化一次
        if (mContext == null) {
            mContext = context;
            start();
        }
    }

    /**
     * Holder-class idiom: the JVM creates the instance lazily and exactly once, on first
     * getInstance.
     */
    private static class SingletonClassInstance {
        private static final SecurityController INSTANCE = new SecurityController();
    }

    public static SecurityController getInstance() {
        return SingletonClassInstance.INSTANCE;
    }

    /**
     * 提升线程优先级，慎用
     * @param priorityOn
     */
    public static void setPriorityOn(boolean priorityOn) {
        isPriorityOn = priorityOn;
    }

    /**
     * 核心创建方法
     */
    private void start() {
        if (mThread != null) {
            return;
        }

        mIsLooperQuit = false;
        mThread = new Thread(looperRunnable);
        mThread.setName("WSGController");
        if (isPriorityOn) {
            mThread.setPriority(Thread.MAX_PRIORITY);
        }
        mThread.start();
        Logger.i("Controller", "start only Once");
    }

    private void stop() {
        if (mThread == null) {
            return;
        }

        // The flag is set before signalling so the woken worker leaves both its wait loop and its
        // outer loop.
        mIsLooperQuit = true;
        mLock.lock();
        mCondition.signal();
        mLock.unlock();

        mMessageQueue.clear();
        mRunnableQueue.clear();
        mThread = null;
    }

    /**
     * 推送资料
     * @param msg
     */
    public void post(SecurityMessage msg) {
        // Until init has started the thread, posted messages are dropped, not queued.
        if (mThread == null) {
            return;
        }
        mLock.lock();
        mMessageQueue.add(msg);
        mCondition.signal();
        mLock.unlock();
    }

    /**
     * 方法调用
     * @param runnable
     */
    public void post(Runnable runnable) {
        if (mThread == null) {
            return;
        }
        mLock.lock();
        mRunnableQueue.add(runnable);
        mCondition.signal();
        mLock.unlock();
    }

    private void handleMessage(SecurityMessage data) {
        SecurityLib.report(data.msgType, data.eventType, data.eventData);
    }

    private Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            while (!mIsLooperQuit) {
                SecurityMessage msg = null;
                Runnable runnable = null;
                mLock.lock();
                // An interrupt leaves both locals null, so that pass does nothing and the quit
                // flag is checked again.
                try {
                    while (!mIsLooperQuit && mMessageQueue.isEmpty() && mRunnableQueue.isEmpty()) {
                        mCondition.await();
                    }
                    // Messages always win: a runnable is taken only when no message is pending.
                    if (!mMessageQueue.isEmpty()) {
                        msg = mMessageQueue.poll();
                    } else if (!mRunnableQueue.isEmpty()) {
                        runnable = mRunnableQueue.poll();
                    }
                } catch (InterruptedException e) {
                    // pass.
                } finally {
                    mLock.unlock();
                }
                // Work runs after unlocking so posters are not blocked, and exceptions are
                // swallowed so one bad item does not end the worker.
                try {
                    if (runnable != null) {
                        runnable.run();
                    } else if (msg != null) {
                        handleMessage(msg);
                    }
                } catch (Exception e) {}
            }
        }
    };

}
