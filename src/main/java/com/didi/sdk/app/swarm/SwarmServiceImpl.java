package com.didi.sdk.app.swarm;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.swarm.api.SwarmComponent;
import com.didichuxing.swarm.toolkit.DeviceService;
import com.didichuxing.swarm.toolkit.DistributionService;
import com.didichuxing.swarm.toolkit.LogService;

import org.osgi.framework.BundleContext;

/**
 * The app's services for the swarm framework's plugins: the device id, the distribution channel
 * and the log, registered with the framework when it starts.
 */
@ServiceInfo
public class SwarmServiceImpl implements SwarmComponent {

    @Override
    public void onStart(BundleContext context) {
        context.registerService(DeviceService.class, new DeviceServiceImpl(), null);
        context.registerService(DistributionService.class, new DistributionServiceImpl(), null);
        context.registerService(LogService.class, new LogServiceImpl(), null);
    }
}
