/*
 * Describes one call: the type argument names the RpcService interface, getPath its base path, and
 * getMethodName the interface method to invoke.
 */
package com.didi.ofo.business.net;

import com.didichuxing.foundation.rpc.RpcService;

public interface OfoRpcServiceRequest<Y extends RpcService> {
    String getPath();

    String getMethodName();
}
