/*
 * Resolves file extensions to MIME types using a small fixed table that is filled once when the
 * class loads. For URLs, the platform's MIME map is tried before that table.
 */
package com.didi.dimina.container.secondparty.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class MimeTypeMap {

    private static final Map<String, String> extensionToMimeTypeMap = new HashMap<>();

    static {
        add("png", "image/png");
        add("jpeg", "image/jpeg");
        add("jpg", "image/jpeg");
        add("jfif", "image/jpeg");
        add("gif", "image/gif");
        add("css", "text/css");
        add("js", "application/javascript");
        add("html", "text/html");
        add("htm", "text/html");
        add("svg", "image/svg+xml");
        add("webp", "image/webp");
        add("webm", "video/webm");
    }

    /**
     * The extension is taken from the URL, and the platform map wins when it knows it; otherwise
     * the local table is used, so "pic.jfif" gives image/jpeg if the platform lacks jfif. An empty
     * URL or an unknown extension gives null.
     */
    static String getMimeTypeFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
        if (android.webkit.MimeTypeMap.getSingleton().hasExtension(extension)) {
            return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            return extensionToMimeTypeMap.get(extension);
        }
    }

    /**
     * Consults only the local table, keyed by bare lower-case extensions such as "png", so "PNG"
     * or ".png" gives null.
     */
    static String getContentType(String fileType) {
        return extensionToMimeTypeMap.get(fileType);
    }


    private static void add(String fileType, String contentType) {
        extensionToMimeTypeMap.put(fileType, contentType);
    }
}
