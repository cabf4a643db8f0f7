/*
 * Process-wide log relay: one lazily created instance forwards messages to the VDRLogInterface set
 * last and drops them while none is set.
 */
package com.didi.vdr;

public class LogHelper {

    private VDRLogInterface mLogInterface;

    private LogHelper(){
    }

    public static  LogHelper getInstance(){
       return  SingleHolder.sInstance;
    }

    public void setLogInterface(VDRLogInterface pLogInterface){
        mLogInterface = pLogInterface;
    }

    public void printLog(String pMsg){
        if (mLogInterface != null){
            mLogInterface.log(pMsg);
        }
    }

    public void printForceLog(String msg){
        if (mLogInterface != null){
            mLogInterface.forceLog(msg);
        }
    }

    private static class SingleHolder {
        /**
         * Created on the first getInstance call by class-loading rules, which makes creation
         * thread-safe without locking.
         */
        private static LogHelper sInstance = new LogHelper();
    }
}
