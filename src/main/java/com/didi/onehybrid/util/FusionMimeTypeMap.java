/*
 * Gives a mime type for a url from the extension of its path. The query and fragment are cut off
 * first. The text after the last dot is used only when that dot lies in the last path segment. The
 * lower-cased extension is looked up in the local table first, then in Android's MimeTypeMap.
 */
package com.didi.onehybrid.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Mime type of a url from its file extension; the web types are known here, others come from
 * Android's table.
 */
public final class FusionMimeTypeMap {

    /**
     * Keys are lower-case extensions without the dot. The table is filled once in the static block
     * and only read afterwards.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
        TYPES.put("js", "application/javascript");
        TYPES.put("css", "text/css");
        TYPES.put("json", "application/json");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("svg", "image/svg+xml");
        TYPES.put("ico", "image/x-icon");
        TYPES.put("woff", "font/woff");
        TYPES.put("woff2", "font/woff2");
        TYPES.put("ttf", "font/ttf");
    }

    private FusionMimeTypeMap() {
    }

    /**
     * The type of the url's path extension ("a/b.js?x=1" gives "application/javascript"), or null.
     */
    public static String getMimeTypeFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        // The cut is made at whichever of '?' or '#' comes first, so "a.js#x?y" becomes "a.js".
        int cut = indexOfAny(path, '?', '#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return null;
        }
        // Locale.ROOT keeps case mapping the same on every device locale, so "A.JS" becomes "js".
        // A trailing dot gives an empty extension, which goes on to Android's table.
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = TYPES.get(extension);
        // Android's table can give null too, for example for an unknown extension.
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private static int indexOfAny(String text, char a, char b) {
        int i = text.indexOf(a);
        int j = text.indexOf(b);
        // When there is no '?', j is the answer, and it is -1 when '#' is also absent.
        if (i < 0) {
            return j;
        }
        return j < 0 ? i : Math.min(i, j);
    }
}
