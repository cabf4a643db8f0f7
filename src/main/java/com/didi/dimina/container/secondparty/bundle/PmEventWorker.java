/*
 * Runs a single consumer thread that takes interceptor chains from the queue manager one at a
 * time, in queue order, and runs each by calling process2. It keeps looping until requestStop
 * clears the running flag and interrupts it. An exception from one task is reported with code
 * -501, and the loop goes on to the next task.
 */
package com.didi.dimina.container.secondparty.bundle;

import com.didi.dimina.container.secondparty.bundle.interceptor.Interceptor;
import com.didi.dimina.container.util.ErrorReporter;
import com.didi.dimina.container.util.DiminaLogger;

public class PmEventWorker extends Thread {
    private static final String TAG = "Dimina-PM PmEventWorker";
    private final PmIOEventQueueManager queueManager;
    private final String taskName;
    private volatile boolean running = true;

    public PmEventWorker(PmIOEventQueueManager queueManager, String taskName) {
        super(TAG);
        this.queueManager = queueManager;
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    @Override
    public void run() {
        DiminaLogger.d(TAG, "准备处理任务");
        while (running && !isInterrupted()) {
            try {
                Interceptor event = queueManager.take();
                DiminaLogger.d(TAG, "处理任务-" + event);
                event.process2();
            } catch (InterruptedException e) {
                // Catching this clears the interrupt flag, so the loop ends here only if running
                // is already false, which requestStop sets before it interrupts.
                DiminaLogger.d(TAG, "处理任务被中断");
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report(e, -501, "包任务队列执行时发生异常->" + e.getMessage());
            }
        }
    }

    public void requestStop() {
        running = false;
        interrupt();
    }

}
