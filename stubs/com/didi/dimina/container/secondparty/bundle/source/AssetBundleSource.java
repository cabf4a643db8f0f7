// Replacement for the bundle source that ships inside the app: the bundle is the folder
// {@code assetDir} of the APK's assets.
package com.didi.dimina.container.secondparty.bundle.source;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetBundleSource implements BundleSource {

    private final String assetDir;

    public AssetBundleSource(String assetDir) {
        this.assetDir = assetDir;
    }

    public String getAssetDir() {
        return assetDir;
    }

    @Override
    public String[] list(Context context, String path) throws IOException {
        String[] names = context.getAssets().list(assetPath(path));
        return names == null ? new String[0] : names;
    }

    @Override
    public InputStream open(Context context, String path) throws IOException {
        return context.getAssets().open(assetPath(path));
    }

    private String assetPath(String path) {
        if (path == null || path.isEmpty()) {
            return assetDir;
        }
        return assetDir + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
