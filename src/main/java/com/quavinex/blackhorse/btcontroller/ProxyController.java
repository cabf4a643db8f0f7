/*
 * Forwards every BTController call to a delegate chosen with setController, so callers hold one
 * object while the implementation behind it can be set or replaced. Each method does nothing when
 * no delegate is set, and getLocation then returns a fresh {0, 0} array instead of null.
 */
package com.quavinex.blackhorse.btcontroller;

import android.content.Context;
import android.os.Bundle;

public class ProxyController implements BTController {
    /**
     * Null until setController is called; it may be replaced at any time, and every later call
     * goes to the new delegate.
     */
    private BTController controller;

    /**
     * 设置具体实现controller
     *
     * @param controller
     */
    public void setController(BTController controller) {
        // Passing null turns the proxy back into a no-op for every method.
        this.controller = controller;
    }

    @Override
    public void init(Context context) {
        if (controller != null) {
            controller.init(context);
        }
    }

    @Override
    public void unlock(Bundle params, StepResultCallback callback) {
        if (controller != null) {
            controller.unlock(params, callback);
        }
    }

    @Override
    public void lock(Bundle params, StepResultCallback callback) {
        if (controller != null) {
            controller.lock(params, callback);
        }

    }

    @Override
    public void tempLock(Bundle params, StepResultCallback callback) {
        if (controller != null) {
            controller.tempLock(params, callback);
        }
    }

    @Override
    public void tempUnlock(Bundle params, StepResultCallback callback) {
        if (controller != null) {
            controller.tempUnlock(params, callback);
        }
    }

    @Override
    public void command(Bundle params, ResultCallback callback) {
        if (controller != null) {
            controller.command(params, callback);
        }
    }

    @Override
    public void getInfo(ResultCallback callback) {
        if (controller != null) {
            controller.getInfo(callback);
        }
    }

    @Override
    public double[] getLocation() {
        if (controller != null) {
            return controller.getLocation();
        }

        // Without a delegate the caller still gets a new two-element array, so code that reads
        // elements 0 and 1 does not fail.
        return new double[]{0, 0};
    }

    @Override
    public void setDebug(boolean isDebug) {
        if (controller != null) {
            controller.setDebug(isDebug);
        }
    }

    @Override
    public void disconnect() {
        if (controller != null) {
            controller.disconnect();
        }
    }

    @Override
    public void preScan() {
        if (controller != null) {
            controller.preScan();
        }
    }
}
