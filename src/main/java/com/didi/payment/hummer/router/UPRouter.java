/*
 * Navigation bridge for Hummer pages. openPage resolves a Router for a URL through the current
 * RouterFactory, pushes it on the shared RouterStack and opens it, then delivers the result to the
 * script callback on the main thread. popPage, popToPage and popToRootPage unwind that same stack.
 * The context is held through a WeakReference, so this object does not keep the host from being
 * collected, and setFactory can replace the factory at any time.
 */
package com.didi.payment.hummer.router;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hummer.core.engine.a_2;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.router.navigation.ResultCallback;
import com.didi.payment.base.router.navigation.Router;
import com.didi.payment.base.router.navigation.RouterFactory;
import com.didi.payment.base.router.navigation.RouterStack;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class UPRouter {

    /**
     * Once the host has been collected, get() returns null and that null is passed to router.open.
     */
    private WeakReference<Context> contextRef;
    private RouterFactory factory;
    /**
     * Bound to the main looper, so results can be posted to the UI thread from any other thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public UPRouter(Context context) {
        contextRef = new WeakReference<>(context);
        factory = new RouterFactory();
    }

    public void setFactory(RouterFactory factory) {
        this.factory = factory;
    }

    public void openPage(Object object, Object param, Object callback) {
        PayLogger.info("HummerBase", "UPRouter", "openPage, url: " + object);
        Router router = factory.resolve(object.toString());
        // The router is pushed before open is called, so it is already on the stack while the page
        // opens.
        RouterStack.push(router);
        router.open(contextRef.get(), object.toString(), (Map<String, Object>) param, new ResultCallback() {
            @Override
            public void onResult(boolean success, Map<String, Object> data) {
                // Results may arrive on any thread; onPageResult always runs on the main thread,
                // directly when already there and posted otherwise.
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPageResult(success, data, (a_2) callback);
                        }
                    });
                } else {
                    onPageResult(success, data, (a_2) callback);
                }
            }
        });
    }

    private void onPageResult(boolean success, Map<String, Object> data, a_2 callback) {
        // Null data is sent as "{}"; a result with success false is only logged and never reaches
        // the callback.
        String s = "{}";
        if (data != null) {
            s = new Gson().toJson(data);
        }
        PayLogger.info("HummerBase", "UPRouter", "onPageResult, success: " + success + ", data: " + s);
        if (success && callback != null) {
            callback.call(s);
        }
    }

    public void popPage(Object flag) {
        // flag must be a non-null Boolean, because the cast and unboxing throw otherwise.
        boolean animated = (boolean) flag;
        RouterStack.pop(animated);
    }

    public void popToPage(Object object) {
        if (object == null || TextUtils.isEmpty(object.toString())) {
            PayLogger.warn("HummerBase", "UPRouter", "popToPage failed, url not valid.");
            return;
        }
        String urlStr = object.toString();
        PayLogger.info("HummerBase", "UPRouter", "popToPage, url: " + urlStr);
        Router targetRouter = null;
        // Takes the first router, in iterator order, whose URL equals the argument.
        Iterator<Router> iterator = RouterStack.iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Router temp = iterator.next();
                if (temp != null && urlStr.equals(temp.getUrl())) {
                    targetRouter = temp;
                    break;
                }
            }
        }
        if (targetRouter != null) {
            // Pops without animation until the target is on top; when no router matches, the stack
            // is left unchanged.
            while (RouterStack.peek() != targetRouter) {
                RouterStack.pop(false);
            }
        }
    }

    public void popToRootPage(Object object) {
        PayLogger.info("HummerBase", "UPRouter", "popToRootPage...");
        // Clears the stack until RouterStack reports that it is empty.
        while (!RouterStack.isEmpty()) {
            RouterStack.clear();
        }
    }
}
