/*
 * Mutable holder for one gateway call; extraHeaders starts empty, never null.
 */
package com.didi.payment.mpgs;

import java.util.HashMap;
import java.util.Map;

class GatewayRequest {

    Gateway.Method method;
    String url;
    GatewayMap payload;
    Map<String, String> extraHeaders = new HashMap<>();
}
