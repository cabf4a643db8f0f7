// Replacement for the zip helper of the script-bundle helper: hands on to the mait bundle's unzip.
package com.didi.hummerx.bundle.utils;

import java.io.File;
import java.io.IOException;

public class ZipUtils {

    /**
     * Unpacks every entry of the zip at zipPath under destDir; an entry that would land outside
     * destDir is refused.
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        com.didi.mait.sdk.utils.ZipUtils.unzipFile(new File(zipPath), new File(destDir));
    }
}
