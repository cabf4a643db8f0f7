// Replacement for the container's default bundle strategy (its package came without a file): the
// bundle the app ships, in the assets folder the ride services install from (DMServiceImpl.ASSETS_DIRECTION).
package com.didi.dimina.container.secondparty.bundle.strategy;

public class DefaultBundleManagerStrategy extends ReleaseBundleMangerStrategy {

    public static final String ASSET_DIR = "dimina/bike";

    public DefaultBundleManagerStrategy() {
        super(ASSET_DIR);
    }
}
