/*
 * Native receiver for data the JS page passes to notifyCaller.
 */
package com.didi.payment.hummer.manager;

import org.json.JSONObject;

/**
 *
 * 接收js页面通过notifyCaller发来的通知
 *
 */
public interface NotifyCallback {

    /**
     * res is null when the page's argument could not be converted to a JSONObject; the callback is
     * still invoked in that case.
     */
    void onNotify(JSONObject res);
}
