package com.didi.bike.base.service;

import com.didi.bike.base.monitor.Trackable;

/**
 * The e-bike service, found under the alias "ebike".
 */
public interface EbikeService extends Trackable {
}
