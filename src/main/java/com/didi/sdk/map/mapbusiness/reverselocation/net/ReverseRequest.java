/*
 * Holds a handle to an issued reverse-geocoding call: the RPC service that made it, the task
 * object it returned and, optionally, an RpcClient. It is a plain mutable holder; the two-argument
 * constructor leaves the client null.
 */
package com.didi.sdk.map.mapbusiness.reverselocation.net;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcService;

public class ReverseRequest {

    private RpcService reverseService;

    /**
     * The value returned by the service call, typed Object because the RPC method itself returns
     * Object.
     */
    private Object id;

    private RpcClient client;

    public ReverseRequest(RpcService reverseService, Object id) {
        this.reverseService = reverseService;
        this.id = id;
    }

    public ReverseRequest(RpcService reverseService, Object id, RpcClient client){
        this.reverseService = reverseService;
        this.id = id;
        this.client = client;
    }


    public RpcService getReverseService() {
        return reverseService;
    }

    public void setReverseService(RpcService reverseService) {
        this.reverseService = reverseService;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public RpcClient getClient() {
        return client;
    }

    public void setClient(RpcClient client) {
        this.client = client;
    }
}
