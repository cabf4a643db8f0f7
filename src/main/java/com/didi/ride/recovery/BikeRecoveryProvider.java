package com.didi.ride.recovery;

import com.didi.bike.base.monitor.AbstractReportable;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Registered under the alias "bike"; the class adds nothing to its parent.
 */
@ServiceInfo(alias = "bike")
public class BikeRecoveryProvider extends AbstractReportable {

}
