/*
 * A lazily created singleton that forwards log text to a VDRLogInterface set through
 * setLogInterface. Until an interface is set, or after null is set, printLog and printForceLog
 * drop their messages.
 */
package com.didichuxing.coordinate.transformation;

import com.didi.vdr.VDRLogInterface;

public class LogHelper {

    private VDRLogInterface mLogInterface;

    private LogHelper() {

    }

    /**
     * Holder class: the JVM creates sInstance only when getInstance first touches SingleHolder,
     * and class initialization makes that creation happen once.
     */
    private static class SingleHolder {

        private static LogHelper sInstance = new LogHelper();
    }

    public static LogHelper getInstance() {
        return SingleHolder.sInstance;
    }

    public void setLogInterface(VDRLogInterface logInterface) {
        this.mLogInterface = logInterface;

    }


    public void printLog(String log) {
        if (mLogInterface != null) {
            mLogInterface.log(log);
        }

    }
    public void printForceLog(String log) {
        if (mLogInterface != null) {
            mLogInterface.forceLog(log);
        }

    }

}
