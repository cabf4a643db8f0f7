/*
 * A multipart part holding text, encoded to bytes up front with the MIME type's charset and then
 * handed to the byte-array part it extends.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

class StringMultipartBody extends ByteArrayMultipartBody {

    private static byte[] getBytes(String text, MimeType mimeType) {
        Charset charset = mimeType.getCharset();
        // When the MIME type names no charset, the text is encoded with CHARSET_ASCII.
        if (charset == null) {
            charset = CHARSET_ASCII;
        }
        String charsetName = charset.name();
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException ex) {
            // The checked encoding error is rethrown as an unchecked exception, so the
            // constructors that call this in super() declare no checked exceptions.
            throw new UnsupportedCharsetException(charsetName);
        }
    }

    public StringMultipartBody(String text) {
        super(getBytes(text, MimeType.TEXT_PLAIN), MimeType.TEXT_PLAIN, null);
    }

    public StringMultipartBody(String text, MimeType mimeType) {
        super(getBytes(text, mimeType), mimeType, null);
    }

    @Override
    public String getTransferEncoding() {
        // This always reports "8bit", whatever charset encoded the text.
        return "8bit";
    }
}
