/*
 * Stamps each outgoing request and each incoming response with the current time and appends it as
 * a RequestItem to one shared list. Requests and responses end up interleaved in the order the
 * calls arrive.
 */
package com.quavinex.blackhorse.debug.log;

import com.didi.bike.services.http.HttpRecorder;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@ServiceProvider(HttpRecorder.class)
public class RequestRecorder implements HttpRecorder {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The list is public and static, and the adds below lock on the list itself, so other code
     * that touches it should hold the same lock.
     */
    public static ArrayList<RequestItem> logs = new ArrayList<RequestItem>();

    @Override
    public void onRequest(String url, String content) {
        final RequestItem item = new RequestItem();
        item.url = url;
        item.data = content;
        item.timeLong = System.currentTimeMillis();
        item.time = timeFormat.format(item.timeLong);
        // Marks the item as outgoing; onResponse builds the same shape with out set to false.
        item.out = true;
        synchronized (logs) {
            logs.add(item);
        }
    }

    @Override
    public void onResponse(String url, String content) {
        final RequestItem item = new RequestItem();
        item.url = url;
        item.data = content;
        item.timeLong = System.currentTimeMillis();
        item.time = timeFormat.format(item.timeLong);
        item.out = false;
        synchronized (logs) {
            logs.add(item);
        }
    }
}
