/*
 * Reads a whole gzip-compressed stream and returns its decompressed content as one String through
 * commons-io.
 */
package com.didichuxing.apollo.sdk.util;

import com.didichuxing.apollo.sdk.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public class GzipUtils {

  public static String decompressToString(InputStream is) throws Exception {
    GZIPInputStream gzipInputStream = null;
    try {
      gzipInputStream = new GZIPInputStream(is);
      return IOUtils.toString(gzipInputStream);
    } finally {
      // Closing the GZIPInputStream also closes the wrapped stream; an error while closing is only
      // logged, so a successful read still returns its text.
      try {
        if (gzipInputStream != null) {
          gzipInputStream.close();
        }
      } catch (IOException e) {
        LogUtils.log(e.getMessage());
      }
    }
  }
}
