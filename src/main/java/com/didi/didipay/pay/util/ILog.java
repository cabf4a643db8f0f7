package com.didi.didipay.pay.util;

/**
 * Where {@link DidipayLog} writes once a host sets it, one method per level.
 */
public interface ILog {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
