/*
 * Bridge to a native library named hello, which is loaded once in the static block when the class
 * is first used.
 */
package com.weltetor.plugin_lib_test;

import android.util.Log;

import com.weltetor.web.core.D6Log;

public class Hello {
    static {
        // A missing library is only logged; calling test() or webkit() afterwards then throws
        // UnsatisfiedLinkError.
        try {
            D6Log.debug("new hello");
            System.loadLibrary("hello");
        } catch(UnsatisfiedLinkError e) {
            D6Log.error(Log.getStackTraceString(e));
        }
    }

    public native void test();

    public native void webkit();

}
