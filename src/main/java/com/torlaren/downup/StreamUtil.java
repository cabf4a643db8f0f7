/*
 * Drains an input stream in 4 KB chunks into memory and decodes the bytes as UTF-8. The stream is
 * handed to ClosableUtil.close whether or not reading succeeds.
 */
package com.torlaren.downup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads a response body into a string (UTF-8) and closes the stream.
 */
public class StreamUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static byte[] readBytes(InputStream in) throws IOException {
        // A null stream yields an empty array, so read(null) returns an empty string.
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            ClosableUtil.close(in);
        }
        return out.toByteArray();
    }

    public static String read(InputStream in) throws IOException {
        return new String(readBytes(in), UTF_8);
    }
}
