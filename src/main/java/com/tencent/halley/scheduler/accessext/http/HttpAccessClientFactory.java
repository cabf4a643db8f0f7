/*
 * Lazily creates one shared DefaultHttpAccessClient and returns it on every call. The method is
 * synchronized, so concurrent first calls get the same instance.
 */
package com.tencent.halley.scheduler.accessext.http;

import com.tencent.halley.scheduler.accessext.http.impl.DefaultHttpAccessClient;

public class HttpAccessClientFactory {
    private static HttpAccessClient client;

    public static synchronized HttpAccessClient getHttpAccessClient(){
        if(client == null){
            client = new DefaultHttpAccessClient();
        }
        return client;
    }
}
