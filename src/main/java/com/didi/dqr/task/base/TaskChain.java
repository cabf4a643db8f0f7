/*
 * Runs DqrTask stages in the order added, passing each stage's TaskResult to the next, and stops
 * early when a stage returns null or a result with decoded text.
 */
package com.didi.dqr.task.base;

import java.util.Deque;
import java.util.LinkedList;

public class TaskChain {
    private Deque<DqrTask> stages;

    public TaskChain() {
        stages = new LinkedList<DqrTask>();
    }

    public TaskChain addStage(DqrTask task) {
        stages.add(task);
        return this;
    }

    public TaskResult execute(TaskResult data) {
        // Polling removes each stage, so it runs at most once; an empty chain returns null.
        DqrTask task = stages.poll();
        TaskResult result = null;
        while (task != null) {
            task.setChain(this);
            try {
                result = task.process(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                return null;
            }
            // Stamps which stage produced the result the caller finally gets.
            result.taskType = task.getTaskType();
            if (result.hasContent()) {
                return result;
            }
            task = stages.poll();
            data = result;
        }
        return result;
    }
}
