/*
 * Runs queued tasks in FIFO order as a chain, passing each task's output as the next task's input
 * and tagging it with the task type. A null output ends the chain with null, and an output marked
 * finished is returned at once. run removes tasks from the queue as it runs them, so tasks must be
 * added again before another run.
 */
package com.didi.dqr.task.base;

import java.util.Deque;
import java.util.LinkedList;

public class TaskExecutor {
    private Deque<DqrTask> taskQueue = new LinkedList<>();

    public TaskExecutor addTask(DqrTask task) {
        taskQueue.add(task);

        return this;
    }

    public DqrTaskData run(DqrTaskData input) {
        DqrTask task = taskQueue.poll();
        DqrTaskData output = null;
        while (task != null) {
            task.setExecutor(this);
            try {
                output = task.run(input);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (output == null) return null;

            output.fromTask = task.getTaskType();

            // Tasks not yet run stay in the queue when a task finishes early.
            if (output.isFinished()) {
                return output;
            }

            input = output;
            task = taskQueue.poll();
        }

        return output;
    }
}
