// Replacement for the bundle manager of a mini program that runs from the bundle shipped in the
// app: the bundle is read in place from the folder assetDir of the APK's assets, with nothing
// downloaded.
package com.didi.dimina.container.secondparty.bundle.local;

public class LocalBundleManager {

    private final String assetDir;

    public LocalBundleManager(String assetDir) {
        this.assetDir = assetDir;
    }

    public String getAssetDir() {
        return assetDir;
    }
}
