package com.didi.zxing.barcodescanner.tasker;

import com.didi.zxing.barcodescanner.SourceData;

/**
 * One decode of one preview frame; BalanceExecutor runs it and hands it out again
 * (with a new frame) once it has finished.
 */
public abstract class ZxingRunnable implements Runnable {

    private volatile SourceData source;

    public ZxingRunnable(SourceData source) {
        this.source = source;
    }

    public SourceData getSource() {
        return source;
    }

    public void setSource(SourceData source) {
        this.source = source;
    }

    @Override
    public void run() {
        execute();
    }

    public abstract void execute();
}
