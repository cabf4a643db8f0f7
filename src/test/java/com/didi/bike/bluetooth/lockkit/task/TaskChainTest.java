/*
 * Drives TaskChain and the TaskScheduler singleton with scripted tasks that append to one log,
 * then compares the whole log so that both order and completeness are checked. Step finishes or
 * fails inside execute, so a chain of Steps runs to its end within start(). Held finishes only
 * when done() is called, which lets a test keep a chain running while another chain is queued.
 * Recorder turns each callback into a log line.
 */
package com.didi.bike.bluetooth.lockkit.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.bike.bluetooth.easyble.result.BleError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chain of lock steps (connect, authenticate, unlock) that a Bluetooth unlock runs. */
@RunWith(RobolectricTestRunner.class)
public class TaskChainTest {
    /**
     * Shared by every task and callback of a test; JUnit creates a new test instance, and so a new
     * list, for each test method.
     */
    private final List<String> log = new ArrayList<>();

    @Test
    public void stepsRunInOrderAndTheChainEndsWithSuccess() {
        TaskChain chain = new TaskChain()
                .addTask(new Step("connect", true))
                .addTask(new Step("auth", true))
                .addTask(new Step("unlock", true))
                .setCallback(new Recorder());

        // Every Step completes synchronously, so by the time start returns the whole log is
        // written and no looper idling is needed.
        assertTrue(chain.start());

        assertEquals("[run connect, done connect, run auth, done auth, run unlock, done unlock, success]",
                log.toString());
        assertFalse(chain.isRunning());
    }

    @Test
    public void failedStepStopsTheChainWithItsError() {
        TaskChain chain = new TaskChain()
                .addTask(new Step("connect", true))
                .addTask(new Step("auth", false))
                .addTask(new Step("unlock", true))
                .setCallback(new Recorder());

        chain.start();

        // unlock never runs: the failing step's BleError.CODE_1013 reaches onFail as code 1013 and
        // the chain stops.
        assertEquals("[run connect, done connect, run auth, fail auth, error 1013]", log.toString());
        assertFalse(chain.isRunning());
    }

    @Test
    public void aChainQueuedWhileAnotherRunsWaitsForIt() {
        final Held second = new Held("second");
        final Held third = new Held("third");
        // As the first command ends, the next is queued and starts at once; one more follows
        // before the check that the first's end scheduled
        TaskScheduler.getInstance().enqueue(new TaskCallback() {
            // This callback overrides only onSuccess, so the first chain's done and success
            // produce no log lines; that is why the expected log shows only run first for it.
            @Override
            public void onSuccess() {
                TaskScheduler.getInstance().enqueue(new Recorder(), Collections.<BleTask>singletonList(second));
            }
        }, Collections.<BleTask>singletonList(new Step("first", true)));
        shadowOf(Looper.getMainLooper()).idle();
        // Enqueued while second is held unfinished, so third must wait; 500 ms of looper time
        // still leaves it unstarted.
        TaskScheduler.getInstance().enqueue(new Recorder(), Collections.<BleTask>singletonList(third));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("[run first, run second]", log.toString());

        second.done();
        // Finishing second lets the scheduler start third, logging done second, success, then run
        // third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        third.done();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("[run first, run second, done second, success, run third, done third, success]",
                log.toString());
        // The scheduler is a singleton, so this checks that the run leaves nothing queued or
        // running behind it.
        assertTrue(TaskScheduler.getInstance().isIdle());
    }

    /**
     * Finishes or fails at once inside execute, according to succeeds.
     */
    private class Step implements BleTask {
        private final String name;
        private final boolean succeeds;
        private TaskChain chain;

        Step(String name, boolean succeeds) {
            this.name = name;
            this.succeeds = succeeds;
        }

        @Override
        public String getTaskName() {
            return name;
        }

        @Override
        public void attach(TaskChain taskChain) {
            chain = taskChain;
        }

        /**
         * Relies on the chain having called attach first; with chain still null the call below
         * would throw NullPointerException.
         */
        @Override
        public void execute() {
            log.add("run " + name);
            if (succeeds) {
                chain.onTaskDone();
            } else {
                chain.onTaskFailed(BleError.CODE_1013);
            }
        }
    }

    /**
     * Logs its run but does not finish until the test calls done(), keeping its chain running
     * meanwhile.
     */
    private class Held implements BleTask {
        private final String name;
        private TaskChain chain;

        Held(String name) {
            this.name = name;
        }

        @Override
        public String getTaskName() {
            return name;
        }

        @Override
        public void attach(TaskChain taskChain) {
            chain = taskChain;
        }

        @Override
        public void execute() {
            log.add("run " + name);
        }

        void done() {
            chain.onTaskDone();
        }
    }

    /**
     * Logs each callback by task name, and a chain failure by its error's code.
     */
    private class Recorder extends TaskCallback {
        @Override
        public void onTaskDone(BleTask task) {
            log.add("done " + task.getTaskName());
        }

        @Override
        public void onTaskFail(BleTask task) {
            log.add("fail " + task.getTaskName());
        }

        @Override
        public void onSuccess() {
            log.add("success");
        }

        @Override
        public void onFail(BleError error) {
            log.add("error " + error.code);
        }
    }
}
