// Replacement for the swarm framework's device service type (its package came without files):
// the id of this device, as the framework's plugins read it.
package com.didichuxing.swarm.toolkit;

public interface DeviceService {

    String getDeviceId();
}
