// Replacement for the swarm framework's distribution service type (its package came without
// files): the channel this build was distributed through.
package com.didichuxing.swarm.toolkit;

public interface DistributionService {

    String getChannelId();
}
