// Replacement for the bundle manager of a mini program that runs from the bundle shipped in the
// app's assets, under the name that the host's own container uses: the same manager as
// LocalBundleManager.
package com.didi.dimina.container.secondparty.bundle.manager;

import com.didi.dimina.container.secondparty.bundle.local.LocalBundleManager;

public class AssetBundleManager extends LocalBundleManager {

    public AssetBundleManager(String assetDir) {
        super(assetDir);
    }
}
