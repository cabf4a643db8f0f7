/*
 * Gates Android log calls behind a shared, mutable threshold. Each method forwards to
 * android.util.Log only when its own level, from 1 for verbose to 5 for error, is greater than
 * LOGLEVEL.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.utils;

import android.util.Log;

public class Logger {
    /**
     * At 0 every level logs. At 3 only w and e pass, because 4 and 5 exceed it. At 5 or higher all
     * five methods stay silent.
     */
    public static int LOGLEVEL = 0;
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    public static void v(String tag ,String msg){
        if(VERBOSE>LOGLEVEL){
            Log.v(tag,msg);
        }
    }

    public static void d(String tag ,String msg){
        if(DEBUG>LOGLEVEL){
            Log.d(tag,msg);
        }
    }

    public static void i(String tag ,String msg){
        if(INFO>LOGLEVEL){
            Log.i(tag,msg);
        }
    }

    public static void w(String tag ,String msg){
        if(WARN>LOGLEVEL){
            Log.w(tag,msg);
        }
    }

    public static void e(String tag ,String msg){
        if(ERROR>LOGLEVEL){
            Log.e(tag,msg);
        }
    }
}
