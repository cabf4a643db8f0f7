/*
 * One stage of a TaskChain: reports its type and maps one TaskResult to the next.
 */
package com.didi.dqr.task.base;

public abstract class DqrTask {
    protected TaskChain chain;

    public void setChain(TaskChain chain) {
        this.chain = chain;
    }

    public abstract DqrTaskType getTaskType();

    public abstract TaskResult process(TaskResult param) throws Exception;
}
