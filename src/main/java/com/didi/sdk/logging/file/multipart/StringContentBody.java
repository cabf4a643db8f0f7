/*
 * Text part body: the string is encoded once, at construction, with the media type's charset, or
 * with US-ASCII when the media type has none, and it is sent with the 8bit transfer encoding.
 */
package com.didi.sdk.logging.file.multipart;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * 按字符串组合混合 body
 */
class StringContentBody extends ByteArrayContentBody {

    /**
     * 将字符串按指定字符集进行编码
     */
    private static byte[] encode(final String content, final MediaType contentType) {
        final Charset charset = contentType.getCharset();
        final String codecName = charset != null ? charset.name() : CharsetConstants.US_ASCII.name();
        try {
            return content.getBytes(codecName);
        } catch (final UnsupportedEncodingException e) {
            // The checked encoding exception becomes an unchecked one that names the charset that
            // failed.
            throw new UnsupportedCharsetException(codecName);
        }
    }

    public StringContentBody(final String content, final MediaType mediaType) {
        super(encode(content, mediaType), mediaType, null);
    }

    public String getTransferEncoding() {
        return "8bit";
    }

}
