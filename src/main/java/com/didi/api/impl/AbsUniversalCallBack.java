/*
 * Gives onSuccess and onCancel empty bodies, so a subclass need only implement onFinish, which
 * gets a code, a message and a data map.
 */
package com.didi.api.impl;

import java.util.HashMap;

public abstract class AbsUniversalCallBack implements UniversalCallBack {

    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }

    public abstract void onFinish(int code, String msg, HashMap<String, Object> data);
}
