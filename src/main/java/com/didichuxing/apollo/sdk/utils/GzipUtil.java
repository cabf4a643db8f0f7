/*
 * Gzip helpers that work in memory: decompress reads a whole gzip stream into a String, and
 * compress turns a byte array into gzip bytes. Errors while reading or writing reach the caller,
 * while a failure to close the stream is only logged.
 */
package com.didichuxing.apollo.sdk.utils;

import com.didichuxing.apollo.sdk.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * gzip解压缩
 *
 */
public class GzipUtil {

    public static String decompress(InputStream inputStream) throws Exception{
        String compressStr = null;
        GZIPInputStream ginzip = null;
        try {
            ginzip = new GZIPInputStream(inputStream);
            // Reads until the stream ends and decodes with the platform default charset, because
            // no charset is passed.
            compressStr = IOUtils.toString(ginzip);

        } finally{
            if(ginzip != null)
                try {
                    // Closing the gzip stream also closes the caller's inputStream.
                    ginzip.close();
                } catch (IOException e) {
                    LogUtils.d(e.getMessage());
                }
        }
        return  compressStr;
    }

    public static byte[] compress(byte[] rawData) throws Exception{
        byte[] compressedBytes = null;
        GZIPOutputStream gout = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            gout = new GZIPOutputStream(os);
            gout.write(rawData);

            // finish() writes the remaining compressed data and the trailer into os, so
            // toByteArray below gets complete gzip bytes.
            gout.finish();
            compressedBytes = os.toByteArray();

        } finally{
            if(gout != null)
                try {
                    gout.close();
                } catch (IOException e) {
                    LogUtils.d(e.getMessage());
                }

        }

        return compressedBytes;
    }
}
