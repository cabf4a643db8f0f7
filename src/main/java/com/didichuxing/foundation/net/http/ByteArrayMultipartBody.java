/*
 * Holds one part of a multipart body as a byte array with its media type, an optional file name
 * and the binary transfer encoding that MultipartSerializer writes into the part's headers.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * One part of a multipart body, held as bytes, with an optional file name.
 */
public class ByteArrayMultipartBody extends HttpBody {
    protected static final Charset CHARSET_ASCII = StandardCharsets.US_ASCII;

    private final byte[] mContent;
    private final MimeType mType;
    private final String mFilename;

    public ByteArrayMultipartBody(byte[] content, MimeType type, String filename) {
        mContent = content;
        mType = type;
        mFilename = filename;
    }

    public String getFilename() {
        return mFilename;
    }

    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public MimeType getContentType() {
        return mType;
    }

    @Override
    public long getContentLength() {
        // The length is that of the array, which is kept as given and not copied.
        return mContent.length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(mContent);
    }
}
