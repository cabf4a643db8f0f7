/*
 * Device type and wait time taken from the end-check result for the polling processes.
 */
package com.didi.ride.component.returnbike.b.progress;

public class ProgressParam {
    public int deviceJudgeType;
    public int waitTime;
}
