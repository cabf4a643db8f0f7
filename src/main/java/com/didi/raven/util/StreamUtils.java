/*
 * Reads a whole stream into a UTF-8 string and always closes the stream afterwards.
 */
package com.didi.raven.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {
    public static String readToString(InputStream inputStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Bytes are collected in 1024-byte chunks and decoded once at the end, so multi-byte
            // characters split across chunks still decode correctly.
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
