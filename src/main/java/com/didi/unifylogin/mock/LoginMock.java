/*
 * Keeps a process-wide mock flag and a network implementation in static fields that any caller can
 * read or replace.
 */
package com.didi.unifylogin.mock;

import com.didi.unifylogin.base.api.ILoginNetBiz;

public class LoginMock {

    public static boolean IS_MOCK = false;

    private static ILoginNetBiz netBiz;

    public static ILoginNetBiz getNetBiz() {
        return netBiz;
    }

    public static void setNetBiz(ILoginNetBiz netBiz) {
        LoginMock.netBiz = netBiz;
    }
}
