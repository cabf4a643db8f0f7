// Replacement for the release strategy of the container's bundle managers: the mini program's
// bundle is the one shipped in the app, in the folder assetDir of the APK's assets.
package com.didi.dimina.container.secondparty.bundle.strategy;

import com.didi.dimina.container.secondparty.bundle.source.AssetBundleSource;
import com.didi.dimina.container.secondparty.bundle.source.BundleSource;

public class ReleaseBundleMangerStrategy {

    private final String assetDir;

    public ReleaseBundleMangerStrategy(String assetDir) {
        this.assetDir = assetDir;
    }

    /**
     * Where the bundle is installed from.
     */
    public BundleSource getBundleSource() {
        return new AssetBundleSource(assetDir);
    }
}
