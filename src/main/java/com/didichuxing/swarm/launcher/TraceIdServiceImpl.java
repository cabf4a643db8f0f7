/*
 * Produces trace ids stamped with a corrected clock. On each call it looks up a TimeService in the
 * framework's bundle context and adds that service's time difference to the local seconds before
 * delegating to TraceIdGenerator.
 */
package com.didichuxing.swarm.launcher;

import com.didichuxing.swarm.toolkit.TimeService;
import com.didichuxing.swarm.toolkit.TraceIdService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public class TraceIdServiceImpl implements TraceIdService {
	private final Framework mFramework;

	TraceIdServiceImpl(Framework framework) {
		mFramework = framework;
	}

	@Override
	public String getTraceId(int appid) {
		BundleContext context = mFramework.getBundleContext();

		// use `TimeService` to get real time
		ServiceReference<TimeService> reference = context.getServiceReference(TimeService.class);
		// With no registered service, the local clock is used unchanged.
		TimeService timeService = reference != null ? context.getService(reference) : null;

		int realTimestamp = (int) (System.currentTimeMillis() / 1000L);
		if (timeService != null) {
			// The difference is divided by 1000 and truncated toward zero: 2500 adds 2 seconds and
			// -1500 adds -1.
			realTimestamp += (int) (timeService.getTimeDifference() / 1000L);
		}

		return TraceIdGenerator.generate(realTimestamp, appid);
	}
}
