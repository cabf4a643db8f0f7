/*
 * Wraps one Otto Bus held in a static field, so every caller registers, posts and unregisters on
 * the same bus. An object must be registered before a post for its subscriber methods to receive
 * that post.
 */
package com.didi.ride.util;

import com.squareup.otto.Bus;

public class BusUtil {

    private static Bus bus = new Bus();

    private static Bus getBus() {
        return bus;
    }

    /**
     * 注册消息
     *
     * @param object 消息对象
     */
    public static void register(Object object) {
        getBus().register(object);
    }

    /**
     * 消息派发
     *
     * @param object 消息对象
     */
    public static void post(Object object) {
        try {
            getBus().post(object);
        } catch (Exception e) {
            // Any exception raised while posting is printed to standard output and not passed back
            // to the caller.
            e.printStackTrace(System.out);
        }
    }

    /**
     * 反注册
     *
     * @param object 消息对象
     */
    public static void unregister(Object object) {
        getBus().unregister(object);
    }


}
