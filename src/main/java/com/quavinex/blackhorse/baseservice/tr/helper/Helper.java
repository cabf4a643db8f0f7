/*
 * Connects the TR engine to the app and guards its hooks. initTR parses launch parameters from the
 * intent. It then builds a configuration that differs for automated-test launches, registers a
 * finder that maps request URLs to verification rules, and calls init. isWork reports engine
 * readiness, and loadJs and dispatchMotionEvent forward to the engine only when it is ready. A
 * location given to setCurrentLocation is held in static fields, and updateLocation later writes
 * it into DIDILocation objects.
 */
package com.quavinex.blackhorse.baseservice.tr.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.didi.tr.common.Configuration;
import com.didi.tr.common.TREngine;
import com.didi.tr.script.TrJsLoader;
import com.didi.tr.script.TrScrollGestureDetector;
import com.didi.tr.validator.DecodeProcessor;
import com.didi.tr.validator.JsonParamValueValidator;
import com.didi.tr.validator.RequestTemplate;
import com.didi.tr.validator.TemplateFinder;
import com.didi.tr.validator.VerificationRule;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.lang.reflect.Field;
import java.net.URL;

public class Helper {

    /**
     * Static override coordinates shared by setCurrentLocation and updateLocation. Both start at
     * 0.0, which updateLocation treats as unset.
     */
    private static double lng;
    private static double lat;

    /**
     * Unboxing the Double arguments throws NullPointerException if either is null.
     */
    public static void setCurrentLocation(Double lng, Double lat) {
        Helper.lng = lng;
        Helper.lat = lat;
    }

    public static void initTR(Intent intent, Application app) {
        TREngine manager = TREngine.getManager();
        manager.parseLaunchParams(intent);
        String projectId = "10005";
        Configuration.ConfigurationBuilder builder = new Configuration.ConfigurationBuilder(projectId);
        // valueValidator is set again further down with BlackHorseValidator, after this call and
        // before build.
        builder.productId(2).valueValidator(new JsonParamValueValidator(new DecodeProcessor()))
                .enabled(true);
        // Auto-test launches turn HTTP validation on and hide the floating window. Normal launches
        // enable behavior detection, show the window and leave HTTP validation off.
        if (manager.fromAutoTest()) {
            builder.validateHttp(true)
                    .showFloatWindow(false)//关闭悬浮球
                    .build();
        } else {
            builder.behaviorDetection(true)
                    .showFloatWindow(true)
                    .validateHttp(false);
        }
        // Returns the verification rule for a request URL. It yields null when the URL is
        // malformed or any step throws, because the exception is only printed.
        builder.validateArbiter(new TemplateFinder() {
            @Override
            public VerificationRule findTemplate(String urlString) {
                VerificationRule rule = null;
                RequestTemplate template = TREngine.getManager().getRequestTemplate();
                try {
                    URL url = new URL(urlString);
                    String query = url.getQuery();
                    //query中只保留api=参数用于匹配规则
                    if (query != null) {
                        // Only the first api= pair is kept, so other parameters do not affect
                        // which rule matches. With no api= pair, apiTag stays empty and the key
                        // ends in a bare question mark.
                        String[] queryArray = query.split("&");
                        String apiTag = "";
                        for (String q : queryArray) {
                            if (null != q && q.startsWith("api=")) {
                                apiTag = q;
                                break;
                            }
                        }
                        //拼接query
                        String queryUrl = url.getProtocol() + "://" + url.getHost() + url.getPath() + "?" + apiTag;
                        System.out.println("tr_log, queryurl = " + queryUrl);
                        rule = template.getRuleByUrl(queryUrl);

                    } else {
                        // Here query is null, so the lookup is made with the full URL.
                        rule = template.getRuleByUrl(urlString);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return rule;
            }
        });
        // This is the last validator given to the builder before build.
        builder.valueValidator(new BlackHorseValidator());
        manager.init(builder.build(), app);
    }

    /**
     * 更新当前定位
     */
    public static void updateLocation(DIDILocation location) {
        // Writes only when both stored coordinates are positive, so the 0.0 defaults leave the
        // location untouched. The fields are set by reflection using their declared names,
        // including the spelling longtitude. If longtitude is missing, latitude is not set either
        // and the stack trace is printed.
        if (location != null && lng > 0 && lat > 0) {
            try {
                Field lngField = location.getClass().getDeclaredField("longtitude");
                lngField.setAccessible(true);
                lngField.set(location, lng);
                Field latField = location.getClass().getDeclaredField("latitude");
                latField.setAccessible(true);
                latField.set(location, lat);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isWork() {
        TREngine manager = TREngine.getManager();
        return manager.isReady();
    }

    public static boolean fromAutoTest() {
        TREngine manager = TREngine.getManager();
        return manager.fromAutoTest();
    }

    public static void loadJs(WebView webView, String url) {
        try {
            // Injection happens only once the engine is ready. Any exception is printed, not
            // rethrown.
            if (isWork()) {
                TrJsLoader.inject(webView, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dispatchMotionEvent(Context context, MotionEvent event) {
        try {
            // Touch events reach the engine only when it is ready. Failures are printed and
            // swallowed.
            if (isWork()) {
                TrScrollGestureDetector.dispatchMotionEvent(context, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
