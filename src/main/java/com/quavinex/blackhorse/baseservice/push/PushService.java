/*
 * Declares a push service that adds no methods beyond those of ServiceInitializer.
 */
package com.quavinex.blackhorse.baseservice.push;

import com.didi.bike.services.ServiceInitializer;

public interface PushService extends ServiceInitializer {

}
