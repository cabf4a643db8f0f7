/*
 * Receives a downloaded File, or null when the download fails.
 */
package com.didi.bike.ammox.tech.image;

import java.io.File;

public interface FileCallback {
    void onResult(File file);
}
