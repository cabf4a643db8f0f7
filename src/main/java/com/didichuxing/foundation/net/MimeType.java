/*
 * Parses a media type string once into its trimmed raw text, its lowercased type/subtype part and
 * an optional charset parameter. Two instances are equal only when their raw texts match exactly.
 */
package com.didichuxing.foundation.net;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A media type such as "application/json;charset=utf-8".
 */
public final class MimeType {
    public static final MimeType APPLICATION_OCTET_STREAM = parse("application/octet-stream");
    public static final MimeType TEXT_PLAIN = parse("text/plain;charset=us-ascii");

    private final String mValue;
    private final String mType;
    private final String mCharset;

    private MimeType(String value, String type, String charset) {
        mValue = value;
        mType = type;
        mCharset = charset;
    }

    public static MimeType parse(String value) {
        if (value == null) {
            return null;
        }
        // The part before the first ';' is the type, and every later part is checked for a
        // charset, with the last one winning. For Text/HTML; Charset="UTF-8" the type is text/html
        // and the charset is UTF-8.
        String[] parts = value.split(";");
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                charset = part.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return new MimeType(value.trim(), parts[0].trim().toLowerCase(Locale.US), charset);
    }

    /** The top-level type, such as "application" of "application/json". */
    public String getType() {
        // A type with no slash, such as text, is returned whole.
        int slash = mType.indexOf('/');
        return slash < 0 ? mType : mType.substring(0, slash);
    }

    /** The subtype, such as "json" of "application/json"; empty when there is none. */
    public String getSubtype() {
        int slash = mType.indexOf('/');
        return slash < 0 ? "" : mType.substring(slash + 1);
    }

    public Charset getCharset() {
        try {
            // An unknown or malformed charset name makes Charset.forName throw a runtime
            // exception, so it reads as no charset (null).
            return mCharset == null ? null : Charset.forName(mCharset);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares the trimmed raw text, so text/plain and Text/Plain differ, and
        // hashCode follows the same text.
        return obj instanceof MimeType && ((MimeType) obj).mValue.equals(mValue);
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }

    @Override
    public String toString() {
        return mValue;
    }
}
