/*
 * Registered under SPI alias "ebike" as the EbikeService. All behaviour comes from
 * AbstractTrackable.
 */
package com.didi.bike.ebike.service;

import com.didi.bike.base.monitor.AbstractTrackable;
import com.didi.bike.base.service.EbikeService;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "ebike")
public class EbikeServiceImpl extends AbstractTrackable implements EbikeService {
}
