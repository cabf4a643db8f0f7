/*
 * Marker interface that ties the DPush back end to the shared BasePushService contract.
 */
package com.quavinex.blackhorse.baseservice.impl.push;

import com.quavinex.blackhorse.baseservice.push.BasePushService;

public interface DPushService extends BasePushService {
}
