/*
 * Calls a helper class loaded by name at run time. Each public method except the two getters looks
 * up com.quavinex.blackhorse.baseservice.tr.helper.Helper with Class.forName, finds a static
 * method by name and parameter types, and invokes it with a null receiver. When the class can't be
 * loaded, the method isn't found or the call throws, the stack trace is printed and the call
 * returns quietly. setCurrentLocation also stores a city id and name in static fields that getCid
 * and getCityName read back.
 */
package com.quavinex.blackhorse.baseservice.tr;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TrHelper {

    /**
     * Set only by a successful setCurrentLocation and null until then.
     */
    private static Integer cid;
    private static String cName;

    public static void initTR(Intent intent, Application application) {
        try {
            Class trHelper = Class.forName("com.quavinex.blackhorse.baseservice.tr.helper.Helper");
            Method trInit = trHelper.getMethod("initTR", Intent.class, Application.class);
            // The receiver is null because the method is invoked as static; an instance method
            // invoked this way throws NullPointerException, which the last catch handles.
            trInit.invoke(null, intent, application);
            // Printed only when invoke returns; each failure kind prints its own label after the
            // stack trace instead.
            System.out.println("------------init tr finish---------------");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            System.out.println("------------init tr ClassNotFoundException exception,");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            System.out.println("------------init tr NoSuchMethodException exception,");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            System.out.println("------------init tr IllegalAccessException exception,");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            System.out.println("------------init tr InvocationTargetException exception,");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("------------init tr Exception exception,");
        }

    }


    /**
     * Forwards each location; a failure is printed and dropped, so a lost update shows only in the
     * log.
     */
    public static void updateLocation(DIDILocation location) {
        try {
            Class trHelper = Class.forName("com.quavinex.blackhorse.baseservice.tr.helper.Helper");
            Method trInit = trHelper.getMethod("updateLocation", DIDILocation.class);
            trInit.invoke(null, location);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isWork() {
        Object isworkObj = null;
        try {
            Class trHelper = Class.forName("com.quavinex.blackhorse.baseservice.tr.helper.Helper");
            Method trInit = trHelper.getMethod("isWork");
            isworkObj = trInit.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isworkObj stays null when any step failed or the method returned null, which gives
        // false. Any other return is cast to Boolean outside the try, so a non-Boolean value
        // throws ClassCastException to the caller.
        return isworkObj != null ? (Boolean) isworkObj : false;
    }

    public static boolean fromAutoTest() {
        boolean fromAutoTest = false;
        try {
            Class trHelper = Class.forName("com.quavinex.blackhorse.baseservice.tr.helper.Helper");
            Method restartApp = trHelper.getMethod("fromAutoTest");
            // Unboxing happens inside the try: a null return throws NullPointerException, the
            // single catch handles it, and fromAutoTest stays false.
            fromAutoTest = (Boolean) restartApp.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fromAutoTest;
    }

    /**
     * 根据经纬度设置当前位置，并记录城市id和城市名
     */
    public static boolean setCurrentLocation(double lat, double lng, int cityId, String name) {
        try {
            Class trHelper = Class.forName("com.quavinex.blackhorse.baseservice.tr.helper.Helper");
            // Looked up with boxed Double parameter types, and the primitive lat and lng are
            // autoboxed by invoke's varargs. The Helper method must therefore declare Double
            // rather than double parameters, or getMethod throws NoSuchMethodException.
            Method trInit = trHelper.getMethod("setCurrentLocation", Double.class, Double.class);
            trInit.invoke(null, lat, lng);
            // City id and name are stored only after invoke returns. A failed call keeps the
            // previous values and returns false, so a first call that fails leaves getCid()
            // returning null.
            cid = cityId;
            cName = name;
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据传入的url，本地加载要测试的页面
     *
     * @param view 放入webview对象
     * @param url  url
     */
    public static void loadJs(WebView view, String url) {
        try {
            Class trHelper = Class.forName("com.quavinex.blackhorse.baseservice.tr.helper.Helper");
            // Helper.loadJs must be static with (WebView, String) parameters; anything thrown is
            // printed and swallowed by the one catch.
            Method trInit = trHelper.getMethod("loadJs", WebView.class, String.class);
            trInit.invoke(null, view, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报触摸事件
     *
     * @param context     context 上下文
     * @param motionEvent 消息
     */
    public static void dispatchMotionEvent(Context context, MotionEvent motionEvent) {
        try {
            // Runs once per touch event, and each call repeats the Class.forName and getMethod
            // lookups because nothing is cached.
            Class trHelper = Class.forName("com.quavinex.blackhorse.baseservice.tr.helper.Helper");
            Method trInit = trHelper.getMethod("dispatchMotionEvent", Context.class, MotionEvent.class);
            trInit.invoke(null, context, motionEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Boxed Integer that is null before any successful setCurrentLocation, so unboxing it into an
     * int then throws NullPointerException.
     */
    public static Integer getCid() {
        return cid;
    }

    public static String getCityName() {
        return cName;
    }
}
