package com.didi.raven.net;

import com.didichuxing.foundation.a.g;
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.l;
import com.didichuxing.foundation.rpc.k;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface RavenApi extends k {

    /**
     * All three timeouts are fifteen seconds; responses are delivered on the main thread.
     */
    @e
    @com.didichuxing.foundation.rpc.annotation.b(a = g.class)
    @j(a = com.didichuxing.foundation.net.rpc.http.b.class)
    @l(a = 15000L, b = 15000L, c = 15000L)
    void sendRequest(@com.didichuxing.foundation.rpc.annotation.a(a = "") Map<String, Object> params,
                     @h(a = "lid") String lid,
                     @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

    /**
     * Posted as a JSON body, with the list sent under the name "v".
     */
    @e(a = "application/json")
    @com.didichuxing.foundation.rpc.annotation.b(a = g.class)
    @j(a = com.didichuxing.foundation.gson.b.class)
    void uploadTracks(@com.didichuxing.foundation.rpc.annotation.a(a = "v") List<HashMap<String, Object>> map,
                      @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) k.a<JSONObject> callback);

}
