package com.didi.ride.util;

/**
 * Process-wide event bus; every caller shares the single instance held here.
 */
public class BusUtil {

    private static com.squareup.a.b bus = new com.squareup.a.b();

    private static com.squareup.a.b getBus() {
        return bus;
    }

    /**
     * 注册消息
     *
     * @param object 消息对象
     */
    public static void register(Object object) {
        getBus().a(object);
    }

    /**
     * 消息派发
     *
     * @param object 消息对象
     */
    public static void post(Object object) {
        // Exceptions from posting are printed and swallowed, so a failing subscriber never reaches
        // the poster.
        try {
            getBus().b(object);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * 反注册
     *
     * @param object 消息对象
     */
    public static void unregister(Object object) {
        getBus().c(object);
    }


}
