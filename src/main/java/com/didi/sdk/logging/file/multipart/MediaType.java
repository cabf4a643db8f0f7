package com.didi.sdk.logging.file.multipart;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.Charset;

/**
 * The content type of a multipart part: a MIME type with an optional charset, written as
 * "type/subtype; charset=NAME".
 */
public final class MediaType {

    /** A part of unknown kind: raw bytes. */
    public static final MediaType DEFAULT = new MediaType("application/octet-stream", null);
    /** A text form field, in UTF-8. */
    public static final MediaType TEXT_PLAIN = new MediaType("text/plain", CharsetConstants.UTF_8);

    private final String mimeType;
    private final Charset charset;

    public MediaType(String mimeType, Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Charset getCharset() {
        return charset;
    }

    /** The type the file's extension names, else {@link #DEFAULT}. */
    public static MediaType fromFile(File file) {
        if (file == null) {
            return DEFAULT;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return DEFAULT;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? DEFAULT : new MediaType(type, null);
    }

    @Override
    public String toString() {
        return charset == null ? mimeType : mimeType + "; charset=" + charset.name();
    }
}
