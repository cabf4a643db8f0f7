// Replacement for the place a mini program's bundle is installed from (the container's own
// sources are not in the tree): it lists and opens the bundle's files by their path inside it.
package com.didi.dimina.container.secondparty.bundle.source;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public interface BundleSource {

    /**
     * The names in the folder {@code path} of the bundle ("" for its top); empty for a file.
     */
    String[] list(Context context, String path) throws IOException;

    /**
     * The file {@code path} of the bundle.
     */
    InputStream open(Context context, String path) throws IOException;
}
