/*
 * Proxy handler that defers each call. invoke starts an AsyncTask that sleeps one second on a
 * background thread, then calls the same method on the target in onPostExecute on the main thread.
 * The proxy call itself returns null at once, and any result or exception from the target is only
 * printed, never returned to the caller.
 */
package com.didi.sdk.fastframe.base;

import android.os.AsyncTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AsyncInvocationHandler implements InvocationHandler {
    private Object target;

    public AsyncInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        // 后台等待1秒后，在主线程调用目标方法
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                try {
                    // If the sleep is interrupted, the exception is printed and the target is
                    // still called.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(Void aVoid) {
                try {
                    method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }.execute();


        return null;
    }
}
