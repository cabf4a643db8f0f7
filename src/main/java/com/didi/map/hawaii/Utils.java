/*
 * Gzip-compresses and Base64-encodes byte payloads, returns two fixed strings, and appends three
 * query parameters to a URL. The span_id and log_id values come from gengerateSessionId, which
 * hashes a twelve-digit string built from the clock and Math.random. The static seed feeds only
 * getSpanId.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.didi.hawaii.utils.StringUtil;
import com.didi.onehybrid.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public class Utils {

    private static final int LENGTH = 6;

    /**
     * Counter mixed into getSpanId's Random seed. It starts at class-load time and is bumped on
     * each call.
     */
    private static long seed = 0;

    static {
        seed = System.currentTimeMillis();
    }

    /**
     * Returns null for null or empty input and for any exception during compression, so callers
     * must check for null rather than expect an empty array.
     */
    public static byte[] getGZipCompressed(byte[] byteData) {
        if (byteData == null || byteData.length <= 0) {
            return null;
        }
        try {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(byteData);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(arrayOutputStream);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = arrayInputStream.read(buffer)) > 0) {
                gzipOutputStream.write(buffer, 0, len);

            }
            // finish writes the gzip trailer. Reading the output stream before this would give a
            // truncated archive.
            gzipOutputStream.finish();
            gzipOutputStream.close();
            byte[] output = arrayOutputStream.toByteArray();
            arrayOutputStream.close();
            arrayInputStream.close();
            return output;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null maps to the empty string. The output is a single line with no line breaks.
     */
    public static String base64(byte[] input) {
        if (input == null) {
            return "";
        }
        return Base64.encodeToString(input, (2 | Base64.NO_WRAP));
    }

    public static String CID() {
        return "83095ab5ae7375eb239af5dfd34485f92883b5e3";
    }

    public static String VERSION() {
        return "1.0.0.444-SNAPSHOT";
    }


    /**
     * 给 url 拼接上通用参数
     *
     * @param url
     * @param context
     * @return
     */
    public static String appendCommonParam(String url, Context context) {
        // A null or empty url yields null. Each of the three gengerateSessionId calls reads the
        // clock and a fresh random number independently. With a null context every value is empty,
        // and the parameters are still appended with empty values.
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Uri uriNew;

        uriNew = uri.buildUpon().appendQueryParameter("caller_id", "android.sdk")
                .appendQueryParameter("span_id", gengerateSessionId(context))
                .appendQueryParameter("log_id", gengerateSessionId(context)+ gengerateSessionId(context))
                .build();



        return uriNew.toString();
    }

    /**
     * 生成 span_id
     *
     * @return spanId
     */
    private static String getSpanId() {
        Random rand = new Random();
        // Bumping the seed keeps two calls in the same millisecond from seeding Random
        // identically.
        seed += 1;
        rand.setSeed(System.currentTimeMillis() + seed);
        byte[] bytes = new byte[8];
        rand.nextBytes(bytes);
        // Formatter treats each negative Byte as unsigned, so every byte gives exactly two hex
        // digits and the result is 16 characters.
        return String.format("%02x%02x%02x%02x%02x%02x%02x%02x", (Byte) (bytes[0 % 8]), (Byte) (bytes[1 % 8]),
                (Byte) (bytes[2 % 8]), (Byte) (bytes[3 % 8]), (Byte) (bytes[4 % 8]),
                (Byte) (bytes[5 % 8]), (Byte) (bytes[6 % 8]), (Byte) (bytes[7 % 8])).toLowerCase();
    }

    /* 时间后6位 + 随机6位数，取MD5 */
    private static String gengerateSessionId(Context context) {

        if (context == null) {
            return "";
        }

        StringBuilder buffer = new StringBuilder(12);

        /* 时间转字符串*/
        String currentTimeStr = Long.toString(System.currentTimeMillis());
        final int size = currentTimeStr.length();
        // Keeps the last six digits of the millisecond clock, e.g. 1700000123456 gives "123456".
        String needTimeStr = currentTimeStr.substring(size - LENGTH, size);
        buffer.append(needTimeStr);

        /* 获取[100000,1000000)之间的数字 */
        int randomPart = (int) ((Math.random() * 9 + 1) * 100000);
        buffer.append(randomPart);
        return MD5.toMD5(buffer.toString());
    }

}
