package com.didi.ride.recovery;

import com.didi.bike.base.monitor.AbstractReportable;
import com.didi.bike.base.service.RideRecoveryService;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Registered under the alias "bike" as the ride part's RideRecoveryService; the class adds
 * nothing to its parent.
 */
@ServiceInfo(alias = "bike")
public class BikeRecoveryProvider extends AbstractReportable implements RideRecoveryService {

}
